/*
 * Shows the settings screen: the toolbar is set as the action bar, its title comes from resources,
 * and its up arrow acts as the back button.
 */
package com.ralnelin.whatsapp.cleaner.settings

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import com.ralnelin.whatsapp.cleaner.R

class SettingsActivity : AppCompatActivity() {

    //region Activity Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.title = getString(R.string.settings)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up is handled as back; returning true tells the framework the navigation was handled.
        onBackPressed()
        return true
    }

    //endregion
}
