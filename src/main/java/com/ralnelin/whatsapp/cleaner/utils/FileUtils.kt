/*
 * File helpers for creating folders, formatting byte counts, deleting single files or whole
 * directories, and looking up a MIME type from a path. Both delete methods add what they removed
 * to the running totals in AppPreferences, so AppPreferences.init must have run before they are
 * called.
 */
package com.ralnelin.whatsapp.cleaner.utils

import android.webkit.MimeTypeMap
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFile
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFiles
import java.io.File
import java.io.IOException

object FileUtils {

    fun createDirectories(dirPaths: java.util.ArrayList<String>) {
        for (path in dirPaths) {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
    }

    /**
     * The exponent picks the prefix. For 1500000 with si, log base 1000 gives 2, so the prefix is
     * M and the result is "1.50 MB"; for 2048 without si, the result is "2.00 KiB". Values below
     * the unit print as plain bytes.
     */
    fun formatFileSize(bytes: Long, si: Boolean): String {
        val unit = if (si) 1000 else 1024
        if (bytes < unit) return "$bytes B"
        val exp = (Math.log(bytes.toDouble()) / Math.log(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1] + if (si) "" else "i"
        return String.format("%.2f %sB", bytes / Math.pow(unit.toDouble(), exp.toDouble()), pre)
    }

    fun deleteFiles(itemsToDelete: ArrayList<WhatsAppFile>) {
        var deletedSize = 0L
        var deletedCount = 0

        for (file in itemsToDelete) {
            val fileToDelete = File(file.path)

            // The length is read before deletion, while the file still exists; a file that could
            // not be deleted is not counted.
            val length = fileToDelete.length()
            if (fileToDelete.delete()) {
                deletedSize += length
                deletedCount++
            }
        }

        // Totals are written once, after the loop, and count only the files whose delete returned
        // true.
        AppPreferences.setTotalDeletedSize(AppPreferences.getTotalDeletedSize() + deletedSize)
        AppPreferences.setTotalDeletedFiles(AppPreferences.getTotalDeletedFiles() + deletedCount)
    }

    @Throws(IOException::class)
    fun deleteRecursively(whatsAppFiles: WhatsAppFiles) {
        // If deleteDirectory throws, the exception propagates before the totals change. On
        // success, the totals grow by the size and count carried in whatsAppFiles, not by anything
        // measured here.
        org.apache.commons.io.FileUtils.deleteDirectory(File(whatsAppFiles.filePath))
        AppPreferences.setTotalDeletedSize(AppPreferences.getTotalDeletedSize() + whatsAppFiles.size)
        AppPreferences.setTotalDeletedFiles(AppPreferences.getTotalDeletedFiles() + whatsAppFiles.numberOfFilesInPathRecursivly)
    }

    fun getMimeType(path: String?): String {
        var encoding = "*/*"

        if (path != null) {
            try {
                // With no dot, lastIndexOf gives -1, so the whole path is taken as the extension;
                // for "/a/b.jpg" the extension is "jpg".
                val `in` = path.lastIndexOf(".") + 1
                val extension = path.substring(`in`)

                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                encoding = mimeType ?: "*/*"
            } catch (e: Exception) {
            }

        }

        return encoding
    }
}
