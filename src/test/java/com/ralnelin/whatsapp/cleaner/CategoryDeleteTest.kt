/*
 * Robolectric tests of deleting a whole category from the delete button on its main-screen row.
 * The confirmation dialog's Cancel keeps every file. Its OK empties the category's folders but
 * keeps the folders, leaves other categories untouched, and raises the lifetime deleted totals and
 * the screen totals. An empty category shows a toast instead of a dialog.
 */
package com.ralnelin.whatsapp.cleaner

import android.app.Activity
import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 5 (J6): deleting a whole category from its row on the main screen. */
@RunWith(RobolectricTestRunner::class)
class CategoryDeleteTest {
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The row titled [title], scrolled into view. */
    private fun row(a: Activity, title: String): View {
        val rv = a.findViewById<RecyclerView>(R.id.mainRecyclerView)
        // Scrolls to each adapter position in turn and takes its bound view, so rows below the
        // visible area are found too. The first call throws if no row has the title.
        return (0 until rv.adapter!!.itemCount).asSequence().map { rv.scrollToPosition(it); Host.settle(0); rv.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.mainRowTitleType).text == title }
    }

    private fun sizeLine(a: Activity, title: String) = row(a, title).findViewById<TextView>(R.id.mainRowSizeAndCount).text.toString()

    private fun askDelete(a: Activity, title: String) = row(a, title).findViewById<View>(R.id.mainRowDeleteButton).performClick()

    @Test
    fun deletingImagesRemovesReceivedAndSentFoldersAndUpdatesTotals() {
        Host.prepare()
        val main = Host.launch()
        val images = File(Host.storageRoot, "WhatsApp/Media/WhatsApp Images")
        // Every sample file outside the images folder, mapped to its copy under the storage root,
        // to check afterwards that none was touched.
        val others = File("stubs/storage").walk().filter { it.isFile && "WhatsApp Images" !in it.path }
            .map { File(Host.storageRoot, it.relativeTo(File("stubs/storage")).path) }.toList()
        val deletedSize = AppPreferences.getTotalDeletedSize()
        val deletedFiles = AppPreferences.getTotalDeletedFiles()
        assertEquals("27 files", text(main, R.id.mainCountFilesTextView))

        askDelete(main, "Images")
        var dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("Delete all Images?", shadowOf(dialog).title.toString())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Host.settle(300)
        assertEquals(8, images.walk().count { it.isFile }) // Cancel deletes nothing

        askDelete(main, "Images")
        dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until the total count falls from 27 to 22, showing the rescan after deletion has
        // finished.
        Host.settle { text(main, R.id.mainCountFilesTextView) == "22 files" }

        assertTrue(images.isDirectory && File(images, "Sent").isDirectory)
        assertEquals(emptyList<File>(), images.walk().filter { it.isFile }.toList())
        assertTrue(others.size == 22 && others.all { it.isFile })
        // The lifetime totals grow by exactly the category's 42918 bytes and 5 files.
        assertEquals(deletedSize + 42918, AppPreferences.getTotalDeletedSize())
        assertEquals(deletedFiles + 5, AppPreferences.getTotalDeletedFiles())
        assertEquals("0 files, 0 B", sizeLine(main, "Images"))
        assertEquals("125.07 kB", text(main, R.id.mainSizeTextView)) // 167986 - 42918 bytes
    }

    @Test
    fun emptyCategoryShowsNothingToDeleteAndNoDialog() {
        Host.prepare()
        File(Host.storageRoot, "WhatsApp/Media/WhatsApp Stickers").listFiles()!!.forEach { it.delete() }
        val main = Host.launch()
        assertEquals("0 files, 0 B", sizeLine(main, "Stickers"))

        askDelete(main, "Stickers")

        // An empty category gives a toast and no dialog at all.
        assertEquals("Nothing to delete", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
