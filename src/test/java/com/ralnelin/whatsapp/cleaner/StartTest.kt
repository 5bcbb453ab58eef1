/*
 * Checks which activity Host.launch starts. Passing returning = false to Host.prepare gives
 * IntroductionActivity; its start button opens MainActivity, finishes the introduction and clears
 * the first-run flag. The default prepare goes straight to MainActivity.
 */
package com.ralnelin.whatsapp.cleaner

import com.ralnelin.whatsapp.cleaner.all.MainActivity
import com.ralnelin.whatsapp.cleaner.intro.IntroductionActivity
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstRunShowsIntroductionWhoseButtonLeadsToMainScreen() {
        Host.prepare(returning = false)
        val intro = Host.launch()
        assertTrue(intro is IntroductionActivity)

        // performClick runs the button's listener at once, so its effects can be asserted right
        // after.
        intro.findViewById<android.view.View>(R.id.introStartButton).performClick()
        // The shadow records intents the activity started; a null component would fail here
        // through !!.
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
        // The flag is stored, so the button both leaves the screen and marks the first run as
        // done.
        assertFalse(AppPreferences.isFirstRun())
    }

    @Test
    fun returningUserGoesStraightToMainScreen() {
        Host.prepare()
        assertTrue(Host.launch() is MainActivity)
    }
}
