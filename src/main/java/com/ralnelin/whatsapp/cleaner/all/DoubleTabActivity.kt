/*
 * Shows one kind of file in two swipeable tabs, received and sent, each a FilesFragment. onCreate
 * reads folder paths, file types and an optional name filter from the launching intent and titles
 * the toolbar from the received type. It then hands these values to the pager adapter, which
 * builds each tab's fragment on demand.
 */
package com.ralnelin.whatsapp.cleaner.all

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.adapter.FilesFragment
import com.ralnelin.whatsapp.cleaner.model.FilesType
import com.ralnelin.whatsapp.cleaner.ui.DeleteProgressActivity
import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils
import kotlinx.android.synthetic.main.activity_with_tab_layout.*

class DoubleTabActivity : DeleteProgressActivity() {

    private lateinit var pagerAdapter: FilesPagerAdapter

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_with_tab_layout)
        setSupportActionBar(toolbar)

        // The type and type_sent extras must be present, because a missing one makes the non-null
        // cast throw and onCreate fail.
        val type = intent.getSerializableExtra("type") as FilesType
        val typeSent = intent.getSerializableExtra("type_sent") as FilesType
        val path = intent.getStringExtra("path")
        val pathSent = intent.getStringExtra("path_sent")
        // The filter may be null and is passed unchanged to both tabs.
        val filter = intent.getStringArrayListExtra("filter")

        val actionBar = supportActionBar

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.title = getString(WhatsAppFileUtils.getTitleResId(type))
        }

        val supportFragmentManager = supportFragmentManager
        pagerAdapter = FilesPagerAdapter(supportFragmentManager, path, pathSent, filter, type, typeSent)
        filesViewPager.adapter = pagerAdapter

        // This runs after the adapter is attached, so the tabs take their labels from
        // getPageTitle.
        tablayout.setupWithViewPager(filesViewPager)

        // The launching intent, with its extras, is returned as an OK result whenever this
        // activity finishes.
        setResult(RESULT_OK, intent)
    }

    // Two pages: received files first, sent files second
    inner class FilesPagerAdapter(fragmentManager: FragmentManager, private val path: String, private val pathSent: String, private val filter: ArrayList<String>?, private val type: FilesType, private val typeSent: FilesType) : FragmentPagerAdapter(fragmentManager) {
        private val titles =
                arrayOf(getString(R.string.received),
                        getString(R.string.sent))

        override fun getPageTitle(position: Int) = titles[position]

        override fun getCount() = titles.size

        override fun getItem(position: Int): Fragment {
            // Position 0 gets the received path and type, and any other position (here only 1)
            // gets the sent ones.
            return if (position == 0) {
                FilesFragment.newInstance(path, filter, type)
            } else {
                FilesFragment.newInstance(pathSent, filter, typeSent)
            }
        }
    }
}
