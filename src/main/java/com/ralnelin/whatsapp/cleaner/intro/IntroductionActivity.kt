/*
 * Shows the introduction layout. Its start button clears the first-run flag, opens the main screen
 * and closes the introduction.
 */
package com.ralnelin.whatsapp.cleaner.intro

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Button
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.all.MainActivity
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences

/**
 * First-run screen: explains why storage access is needed, then opens the main screen for good.
 */
class IntroductionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_introduction)

        findViewById<Button>(R.id.introStartButton).setOnClickListener {
            AppPreferences.setFirstRun(false)
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing removes the introduction from the back stack, so Back from the main screen
            // does not return to it.
            finish()
        }
    }
}
