/*
 * Robolectric tests of the main screen after a returning user's launch over the sample storage.
 * They cover the scan's totals and category rows sorted largest first, and pull-to-refresh
 * rescans. They also cover the storage permission dialog and when it asks again, the two-step
 * guide shown once, the drawer's store, share and settings entries, and the rate prompt after
 * enough launches over enough days.
 */
package com.ralnelin.whatsapp.cleaner

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.SystemClock
import android.support.design.widget.NavigationView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ralnelin.whatsapp.cleaner.all.MainActivity
import com.ralnelin.whatsapp.cleaner.settings.SettingsActivity
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun openMainScreen(granted: Boolean = true): MainActivity {
        Host.prepare(granted = granted)
        val activity = Host.launch() as MainActivity
        // The list turns visible once the first scan is done, which each test waits for before
        // reading totals.
        Host.settle { activity.findViewById<View>(R.id.mainRecyclerView).visibility == View.VISIBLE }
        return activity
    }

    private fun rowTexts(activity: MainActivity, row: Int): String {
        val holder = activity.findViewById<RecyclerView>(R.id.mainRecyclerView).findViewHolderForAdapterPosition(row)!!
        return listOf(R.id.mainRowTitleType, R.id.mainRowSizeAndCount).joinToString(": ") { holder.itemView.findViewById<TextView>(it).text }
    }


    @Test
    fun scanShowsCategoriesLargestFirstWithTotalsAndRefreshRescans() {
        val activity = openMainScreen()
        // The whole sample storage: 27 files, 167986 bytes shown as 167.99 kB.
        assertEquals("167.99 kB", text(activity, R.id.mainSizeTextView))
        assertEquals("27 files", text(activity, R.id.mainCountFilesTextView))
        assertEquals(10, activity.findViewById<RecyclerView>(R.id.mainRecyclerView).adapter!!.itemCount)
        assertEquals("Images: 5 files, 42.92 kB", rowTexts(activity, 0))
        assertEquals("Documents: 4 files, 28.00 kB", rowTexts(activity, 1))

        // A removed folder is made again before the rescan, and new files are counted.
        val stickers = File(Host.storageRoot, "WhatsApp/Media/WhatsApp Stickers")
        stickers.deleteRecursively()
        // Adding a 50000-byte video puts Videos on top at 72.70 kB, up from 22.70 kB. Removing
        // Stickers and adding one file takes the count from 27 to 26, so Stickers counted 2 files.
        File(Host.storageRoot, "WhatsApp/Media/WhatsApp Video/VID-new.mp4").writeBytes(ByteArray(50000))
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener is read by reflection and called directly, standing in for the pull
        // gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        Host.settle { text(activity, R.id.mainCountFilesTextView) != "27 files" }
        assertEquals("26 files", text(activity, R.id.mainCountFilesTextView))
        assertEquals("Videos: 4 files, 72.70 kB", rowTexts(activity, 0))
        assertTrue(stickers.isDirectory)

        // Taps on a row while its refresh is not laid out yet do nothing.
        val list = activity.findViewById<RecyclerView>(R.id.mainRecyclerView)
        // Marks every row for rebinding. Taps before the next layout must neither open a dialog
        // nor start an activity.
        list.adapter!!.notifyDataSetChanged()
        list.getChildAt(0).findViewById<View>(R.id.mainRowDeleteButton).performClick()
        list.getChildAt(0).performClick()
        Host.settle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun deniedStoragePermissionShowsDialogThatAsksAgainWhileStillMissing() {
        val activity = openMainScreen(granted = false)
        // Without the grant, the launch requests storage permission with request code 1.
        val firstRequest = shadowOf(activity).lastRequestedPermission
        assertEquals(1, firstRequest.requestCode)

        activity.onRequestPermissionsResult(1, firstRequest.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Storage access needed", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.settle()
        // While permission is still missing, the dialog's button requests it again, so the last
        // request is a new one.
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)

        // Granted meanwhile: the button asks nothing, and the granted result rescans.
        shadowOf(Host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // After the grant, a denied result still shows the dialog, but its button no longer
        // requests anything.
        activity.onRequestPermissionsResult(1, firstRequest.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val secondRequest = shadowOf(activity).lastRequestedPermission
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.settle()
        assertTrue(secondRequest === shadowOf(activity).lastRequestedPermission)

        // Deleting one database file before the granted result shows the rescan ran: the count
        // falls from 27 to 26.
        File(Host.storageRoot, "WhatsApp/Databases/msgstore.db.crypt12").delete()
        activity.onRequestPermissionsResult(1, firstRequest.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Host.settle { text(activity, R.id.mainCountFilesTextView) == "26 files" }
        assertEquals("26 files", text(activity, R.id.mainCountFilesTextView))
    }

    @Test
    fun guideShowsOnFourthRowThenItsDeleteButtonOnce() {
        val activity = openMainScreen()
        // The first guide points at a category row. Tapping it away brings the guide for the row's
        // delete button.
        Host.settle { Host.guides(activity).isNotEmpty() }
        val first = Host.guides(activity).single()
        assertTrue(Host.texts(first).contains(activity.getString(R.string.tutorial_category_title)))

        val now = SystemClock.uptimeMillis()
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        Host.settle()
        val second = Host.guides(activity).single()
        assertTrue(Host.texts(second).contains(activity.getString(R.string.tutorial_delete_category_title)))

        // A fresh launch shows no guide, so both steps appear only once.
        val again = Host.launch() as MainActivity
        Host.settle { again.findViewById<View>(R.id.mainRecyclerView).visibility == View.VISIBLE }
        assertTrue(Host.guides(again).isEmpty())
    }

    @Test
    fun drawerStartsStoreShareAndSettings() {
        val activity = openMainScreen()
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        fun choose(id: Int): Intent {
            menu.performIdentifierAction(id, 0)
            return shadowOf(activity).nextStartedActivity
        }

        // No store app: the store's web page.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"), choose(R.id.nav_rate_us).data)
        // Registering an activity for the market URI makes the store intent resolvable, so Rate us
        // now uses it.
        val store = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")), store)
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), choose(R.id.nav_rate_us).data)
        // Only the rate URI has a resolver, so Other apps still falls back to the web page.
        assertEquals("https", choose(R.id.nav_other_apps).data!!.scheme)

        // Share starts a chooser, and the wrapped send intent is read from EXTRA_INTENT.
        val share = choose(R.id.nav_share_the_app).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${activity.packageName}"))

        val settingsIntent = choose(R.id.nav_settings)
        assertEquals(SettingsActivity::class.java.name, settingsIntent.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, settingsIntent).setup().get()
        assertEquals("Settings", settings.supportActionBar!!.title)
        // Navigating up finishes the settings screen.
        settings.onSupportNavigateUp()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun ratePromptComesAfterFiveLaunchesAndADay() {
        val activity = openMainScreen()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Three more launches, the first one two days ago.
        activity.getSharedPreferences("rate_prompt", 0).edit()
            .putLong("launches", 4).putLong("counting_since", System.currentTimeMillis() - 2 * 86400000L).commit()
        // Four stored launches plus this one make five, counted from two days back, so the prompt
        // appears.
        val fifth = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.settle()
        // Accepting the prompt starts a market view of the app's own package.
        assertEquals(Uri.parse("market://details?id=${fifth.packageName}"), shadowOf(fifth).nextStartedActivity.data)
    }
}
