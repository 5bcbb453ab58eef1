/*
 * Robolectric tests of the ads. The main screen must hold exactly one banner, whose unit id comes
 * from the bannerAdmobID string, even after a stop and restart. Tapping a category row must open
 * the browse screen every time while advancing the stored ads run counter.
 */
package com.ralnelin.whatsapp.cleaner

import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import com.ralnelin.whatsapp.cleaner.all.DoubleTabActivity
import com.ralnelin.whatsapp.cleaner.all.MainActivity
import com.ralnelin.whatsapp.cleaner.model.FilesType
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 7 (J15): banner on every delete screen and the interstitial step before browsing. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Test
    fun mainScreenShowsOneBannerFromConfiguredProvider() {
        Host.prepare()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Lets the banner's setup post back before the lifecycle is cycled.
        Host.settle(300)
        screen.pause().stop().restart().start().resume() // a restart must not stack a second banner

        val container = screen.get().findViewById<RelativeLayout>(R.id.banner_container)
        assertEquals(1, container.childCount)
        // The cast fails if the single child is not an AdView, so this also checks the banner's
        // type.
        val banner = container.getChildAt(0) as AdView
        assertEquals(Host.app.getString(R.string.bannerAdmobID), banner.adUnitId)
    }

    @Test
    fun tappingCategoryOpensBrowseScreenEachTimeAndAdvancesCycle() {
        Host.prepare()
        val main = Host.launch()
        AppPreferences.setAdsRunCount(4) // 4 -> 0 (no ad slot) -> 1 (ad slot, none filled)
        val rv = main.findViewById<RecyclerView>(R.id.mainRecyclerView)

        repeat(2) {
            rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            Host.settle(100)
            val next = shadowOf(main).nextStartedActivity
            assertEquals(DoubleTabActivity::class.java.name, next.component!!.className)
            assertEquals(FilesType.IMAGES, next.getSerializableExtra("type"))
        }
        // Two taps starting from 4 end at 1, so the counter returns to 0 after 4. Each tap still
        // started the browse screen, so an ad slot with no loaded ad does not block navigation.
        assertEquals(1, AppPreferences.getAdsRunCount())
    }
}
