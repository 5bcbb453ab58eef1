/*
 * Launch router with no layout of its own. If AppPreferences.isFirstRun is true it opens the
 * introduction screen, and otherwise it opens the main screen. It finishes itself on both paths,
 * so Back does not return to it.
 */
package com.ralnelin.whatsapp.cleaner

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.ralnelin.whatsapp.cleaner.all.MainActivity
import com.ralnelin.whatsapp.cleaner.intro.IntroductionActivity
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        if (AppPreferences.isFirstRun()) {
            val intent = Intent(this, IntroductionActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            openMainActivity()
        }
    }

    private fun openMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}
