/*
 * Robolectric tests of the browse screens reached from the main screen's category rows, run over
 * the sample storage Host copies. The helpers launch and scan the main screen, follow the intent
 * it starts for result into a DoubleTabActivity or SingleTabActivity, and read the FilesFragment
 * pages inside its ViewPager. The tests cover grid versus list layout, size and count labels, the
 * empty state, opening and deleting a file, long-press selection with delete and select-all,
 * sorting by date, and the one-time selection guide.
 */
package com.ralnelin.whatsapp.cleaner

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.TextView
import com.ralnelin.whatsapp.cleaner.adapter.FilesFragment
import com.ralnelin.whatsapp.cleaner.all.DoubleTabActivity
import com.ralnelin.whatsapp.cleaner.all.MainActivity
import com.ralnelin.whatsapp.cleaner.all.SingleTabActivity
import com.ralnelin.whatsapp.cleaner.model.DataSource
import com.ralnelin.whatsapp.cleaner.model.MessageMenuEvent
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The tall screen qualifier leaves room for every row of the sample lists to be laid out, which
 * open waits for by comparing each list's child count with its item count.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class BrowseTest {

    /**
     * A getter, so Host.storageRoot is resolved each time a test reads it, not when the class is
     * created.
     */
    private val images get() = File(Host.storageRoot, "WhatsApp/Media/WhatsApp Images")

    /** The main screen of a returning user over the sample storage, scanned. */
    private fun main(guide: Boolean = false, before: () -> Unit = {}): MainActivity {
        Host.prepare()
        // Sort 0 and the tutorial flag are set before launch so each test starts from the same
        // order and guide state. The before block runs after them, so a test can still change
        // storage or preferences first.
        AppPreferences.setSortBy(0)
        AppPreferences.setShouldShowLongPressTutorial(guide)
        before()
        val main = Host.launch() as MainActivity
        // Waits until the first category row is on screen, meaning the scan has finished and rows
        // are bound.
        Host.settle { rows(main).isNotEmpty() && rows(main)[0].isShown }
        return main
    }

    /**
     * Only the attached row views, in layout order. Rows scrolled off screen are missing, which is
     * why index scrolls first.
     */
    private fun rows(main: Activity) = main.findViewById<RecyclerView>(R.id.mainRecyclerView).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Taps the main row [index], follows the browse intent started for result and starts it. */
    private fun open(main: MainActivity, index: Int): FragmentActivity {
        rows(main)[index].performClick()
        Host.settle()
        // The browse screen is started for result with request code 10101. The delete test later
        // feeds a RESULT_OK back to the main screen to refresh its totals.
        assertEquals(10101, shadowOf(main).nextStartedActivityForResult.requestCode)
        // Robolectric records started intents but does not create their activities, so the
        // component's class is built here by hand.
        val intent = shadowOf(main).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        val browse = Robolectric.buildActivity(type, intent).setup().get()
        // Waits until every page has all of its adapter's rows attached, so later child counts
        // reflect the full file list.
        Host.settle { pages(browse).isNotEmpty() && pages(browse).all { list(it).childCount == list(it).adapter!!.itemCount } }
        return browse
    }

    private fun index(main: MainActivity, title: String): Int {
        // Position 9 is the last of the ten category rows, so scrolling there brings lower rows
        // such as Voice notes into view. The function returns -1 if no row has the title.
        main.findViewById<RecyclerView>(R.id.mainRecyclerView).scrollToPosition(9)
        Host.settle()
        return rows(main).indexOfFirst { text(it, R.id.mainRowTitleType) == title }
    }
    private fun pages(a: FragmentActivity) = a.supportFragmentManager.fragments.filterIsInstance<FilesFragment>()
    private fun list(page: FilesFragment) = page.view!!.findViewById<RecyclerView>(R.id.filesRecyclerView)
    /**
     * Reads as total size, then file count, for example 28.77 kB / 3 files.
     */
    private fun labels(page: FilesFragment) = text(page.view!!, R.id.totalImageFileSize) + " / " + text(page.view!!, R.id.totalImageFiles)
    /** Visibility of the empty state; the loading animation must be hidden by then. */
    private fun emptyState(page: FilesFragment): Int {
        assertEquals(View.GONE, page.view!!.findViewById<View>(R.id.loadingAnimationView).visibility)
        return page.view!!.findViewById<View>(R.id.empty_state_layout).visibility
    }
    private fun shown(a: Activity) = Host.texts(a.window.decorView)
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    /**
     * The !! fails the test if no selection mode is active when a contextual menu item is
     * triggered.
     */
    private fun act(page: FilesFragment, id: Int) { page.actionMode!!.menu.performIdentifierAction(id, 0); Host.settle() }
    private fun click(button: Int) { dialog().getButton(button).performClick(); Host.settle() }
    private fun press(list: RecyclerView, row: Int, long: Boolean) {
        val v = list.getChildAt(row)
        // Touches the centre of the row, in the list's coordinates.
        val (x, y) = v.left + v.width / 2f to v.top + v.height / 2f
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Idling past the long-press timeout lets the pending long-press fire before the finger
        // lifts. Without it the pair is an ordinary tap.
        if (long) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        Host.settle()
    }

    /**
     * Counts each MessageMenuEvent posted while it is registered on an EventBus.
     */
    class Posts { var count = 0; @Subscribe fun on(e: MessageMenuEvent) { count++ } }

    @Test
    fun categoryRowsOpenTheirBrowseScreens() {
        val main = main()
        // With sort 0 the largest category, Images, comes first.
        assertEquals("Images", text(rows(main)[0], R.id.mainRowTitleType))
        val images = open(main, 0)
        assertTrue(images is DoubleTabActivity)
        assertEquals(listOf("Images", "Received", "Sent"), shown(images).take(3))
        // Received holds three images and Sent holds two, each page in a two-column grid.
        assertEquals(listOf(3, 2), pages(images).map { list(it).childCount })
        assertEquals(listOf("28.77 kB / 3 files", "14.15 kB / 2 files"), pages(images).map { labels(it) })
        assertEquals(listOf(2, 2), pages(images).map { (list(it).layoutManager as GridLayoutManager).spanCount })
        assertEquals(listOf(View.GONE, View.GONE), pages(images).map { emptyState(it) })

        // Voice notes opens a single-tab screen with one page and a three-column grid.
        val voice = open(main, index(main, "Voice notes"))
        assertTrue(voice is SingleTabActivity)
        assertEquals("Voice notes", shown(voice)[0])
        assertEquals(1, voice.findViewById<ViewPager>(R.id.filesViewPager).adapter!!.count)
        assertEquals(listOf(3), pages(voice).map { list(it).childCount })
        assertEquals(3, (list(pages(voice)[0]).layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun documentsListInOneColumnAndAnEmptyCategoryShowsEmptyState() {
        // Emptying the Stickers folder before launch gives a category with nothing to list.
        val main = main { File(Host.storageRoot, "WhatsApp/Media/WhatsApp Stickers").listFiles()!!.forEach { it.delete() } }
        val docs = open(main, index(main, "Documents"))
        assertEquals(listOf("25.00 kB / 3 files", "3.00 kB / 1 files"), pages(docs).map { labels(it) })
        // Documents list in one column on both pages rather than in a grid.
        pages(docs).forEach { assertFalse(list(it).layoutManager is GridLayoutManager) }

        val stickers = pages(open(main, index(main, "Stickers")))[0]
        // An empty category reads 0 B / 0 files and shows the empty state.
        assertEquals("0 B / 0 files", labels(stickers))
        assertEquals(View.VISIBLE, emptyState(stickers))
    }

    @Test
    fun tappingAFileOpensItOrDeletesIt() {
        val main = main()
        val browse = open(main, 0)
        val received = pages(browse)[0]
        // A tap opens a preview dialog that shows an ImageView. Its neutral button opens the file
        // in another app, and its positive button asks to delete.
        list(received).getChildAt(0).performClick()
        assertTrue(shadowOf(dialog()).view is ImageView)
        click(AlertDialog.BUTTON_NEUTRAL)
        val view = shadowOf(browse).nextStartedActivity
        // The view intent uses the app's FileProvider authority, an image MIME type and read
        // permission, as AppLinks.createOpenIntent builds it.
        assertEquals(listOf(Intent.ACTION_VIEW, "image/*", "content", "com.ralnelin.whatsapp.cleaner.fileprovider", "IMG-20190102-WA0002.jpg"),
                view.run { listOf(action, type, data!!.scheme, data!!.authority, data!!.lastPathSegment) })
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        list(received).getChildAt(0).performClick()
        click(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Delete this file?", shadowOf(dialog()).title)
        click(AlertDialog.BUTTON_POSITIVE)
        // WA0002 weighs 14528 bytes, so Received drops from 28.77 kB to 14.24 kB (14240 bytes) and
        // from 3 files to 2.
        assertFalse(File(images, "IMG-20190102-WA0002.jpg").exists())
        assertEquals(2, list(received).childCount)
        assertEquals("14.24 kB / 2 files", labels(received))
        // The DataSource entry for images matches the page after the deletion.
        assertEquals(14240L to 2, DataSource.whatsAppFilesImages.let { it.size to it.numberOfFilesInPathRecursivly })
        assertEquals("File deleted", ShadowToast.getTextOfLatestToast())

        // Feeds the browse screen's RESULT_OK back to the main screen. Images then drops from
        // 42.92 kB to 28.39 kB, and the totals from 167.99 kB to 153.46 kB and from 27 files to
        // 26.
        shadowOf(main).receiveResult(browse.intent, Activity.RESULT_OK, browse.intent)
        Host.settle()
        assertEquals("4 files, 28.39 kB", text(rows(main)[0], R.id.mainRowSizeAndCount))
        assertEquals(listOf("153.46 kB", "26 files"), listOf(R.id.mainSizeTextView, R.id.mainCountFilesTextView).map { text(main.window.decorView, it) })
    }

    @Test
    fun longPressStartsSelectionAndDeletesTheChosenFiles() {
        val browse = open(main(), 0)
        val received = list(pages(browse)[0])
        // A long press on row 1 starts selection. The later short tap on row 2 adds to the
        // selection instead of opening the preview.
        press(received, 1, long = true)
        assertTrue(shown(browse).contains("1 item selected"))
        press(received, 2, long = false)
        assertTrue(shown(browse).contains("2 items selected"))
        act(pages(browse)[0], R.id.action_delete)
        assertEquals("Delete 2 items?", shadowOf(dialog()).title)
        click(AlertDialog.BUTTON_POSITIVE)
        Host.settle { received.childCount == 1 }
        // Rows 1 and 2 were deleted, so only the first row, WA0002, remains, with its 14528 bytes.
        assertEquals(listOf(true, false, false), listOf("IMG-20190102-WA0002.jpg", "IMG-20190101-WA0001.jpg", "IMG-20190103-WA0003.png").map { File(images, it).exists() })
        assertEquals("14.53 kB / 1 files", labels(pages(browse)[0]))
        assertEquals(14528L, DataSource.whatsAppFilesImages.size)

        // Switches to the Sent page, where select-all picks its two files.
        browse.findViewById<ViewPager>(R.id.filesViewPager).currentItem = 1
        val sent = pages(browse)[1]
        press(list(sent), 0, long = true)
        act(sent, R.id.action_select_all)
        assertTrue(shown(browse).contains("2 items selected"))
        act(sent, R.id.action_delete)
        click(AlertDialog.BUTTON_POSITIVE)
        Host.settle { list(sent).childCount == 0 }
        // The .nomedia marker survives the deletion but is neither listed nor counted.
        assertEquals(listOf(".nomedia"), File(images, "Sent").list()!!.toList())
        assertEquals("0 B / 0 files", labels(sent))
        assertEquals(View.VISIBLE, emptyState(sent))
    }

    @Test
    fun sortByDateFromTheMenuPutsNewestFirstAndSelectAllSelectsEveryRow() {
        val browse = open(main {
            // A non-default notify value checks that changing the sort order leaves that
            // preference alone.
            AppPreferences.setNotifyMeValue(2)
            listOf("IMG-20190102-WA0002.jpg", "IMG-20190101-WA0001.jpg", "IMG-20190103-WA0003.png")
                    .forEachIndexed { i, name -> File(images, name).setLastModified(1_550_000_000_000L + i * 86_400_000L) }
        }, 0)
        val received = list(pages(browse)[0])
        val sizes = { (0 until received.childCount).map { text(received.getChildAt(it), R.id.fileSize) } }
        // With sort 0 the rows run from the largest file down. WA0002 is 14528 bytes, or 14.19
        // KiB.
        assertEquals(listOf("14.19 KiB", "9.11 KiB", "4.79 KiB"), sizes())
        val menu = browse.findViewById<Toolbar>(R.id.toolbar).menu
        val posts = Posts().also { EventBus.getDefault().register(it) }
        try {
            menu.performIdentifierAction(R.id.action_sort_by, 0)
            shadowOf(dialog()).clickOnItem(1)
            Host.settle()
            assertEquals(1, AppPreferences.getSortBy())
            assertEquals(2, AppPreferences.getNotifyMeValue())
            // After item 1 is chosen, the newest file, WA0003.png at 4.79 KiB, comes first and
            // WA0002 last.
            assertEquals(listOf("4.79 KiB", "9.11 KiB", "14.19 KiB"), sizes())
            menu.performIdentifierAction(R.id.action_sort_by, 0)
            shadowOf(dialog()).clickOnItem(1)
            // Choosing the sort already in use posts no second event, so only the first change was
            // posted.
            assertEquals(1, posts.count)
        } finally {
            // Unregistered in finally so a failed assertion does not leave the subscriber on the
            // shared default bus.
            EventBus.getDefault().unregister(posts)
        }

        // Select-all from the toolbar works without a long press first and selects all three rows.
        menu.performIdentifierAction(R.id.action_select_all, 0)
        Host.settle()
        assertTrue(shown(browse).contains("3 items selected"))
    }

    @Test
    fun multiSelectGuideShowsOverTheFirstListOnce() {
        val main = main(guide = true)
        val first = open(main, 0)
        // The guide shows over the first browse screen and clears the tutorial flag, so the second
        // browse screen shows none.
        assertEquals(1, Host.guides(first).size)
        assertTrue(shown(first).contains("Select several files"))
        assertFalse(AppPreferences.shouldShowLongPressTutorial())
        assertEquals(0, Host.guides(open(main, 0)).size)
    }
}
