/*
 * Shows one category of files, using the path, filter and FilesType from the launching intent.
 * onCreate titles the toolbar from the type. It then sets up a pager whose only page is a
 * FilesFragment built from those three values.
 */
package com.ralnelin.whatsapp.cleaner.all

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.adapter.FilesFragment
import com.ralnelin.whatsapp.cleaner.model.FilesType
import com.ralnelin.whatsapp.cleaner.ui.DeleteProgressActivity
import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils

class SingleTabActivity : DeleteProgressActivity() {

    private lateinit var pagerAdapter: FilesPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_without_tabs_layout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The cast throws if the type extra is missing or is not a FilesType.
        val type = intent.getSerializableExtra("type") as FilesType
        // Must be present, since it goes into the pager adapter's non-null path parameter.
        val path = intent.getStringExtra("path")
        val filter = intent.getStringArrayListExtra("filter")
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.title = getString(WhatsAppFileUtils.getTitleResId(type))
        }
        pagerAdapter = FilesPagerAdapter(supportFragmentManager, path, filter, type)
        val pager = findViewById<ViewPager>(R.id.filesViewPager)
        pager.adapter = pagerAdapter

        // Set at creation, so the caller gets RESULT_OK with its own intent back unless a later
        // setResult replaces it.
        setResult(RESULT_OK, intent)
    }

    inner class FilesPagerAdapter(fragmentManager: FragmentManager, private val path: String, private val filter: List<String>?, private val fileType: FilesType) : FragmentPagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return FilesFragment.newInstance(path, ArrayList(filter), fileType)
        }

        override fun getCount(): Int {
            // The count is fixed at one, so getItem is asked only for position 0 and ignores its
            // argument.
            return 1
        }
    }
}
