package com.ralnelin.whatsapp.cleaner.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.content.FileProvider
import com.ralnelin.whatsapp.cleaner.R
import java.io.File

/**
 * Intents for the store pages, sharing the app and opening a scanned file in another app.
 */
object AppLinks {
    /**
     * Used in both the store search query and the developer web page.
     */
    private const val PUBLISHER_ID = "Ralnelin"

    fun rateAppIntent(packageName: String, packageManager: PackageManager): Intent =
        storeIntent("market://details?id=$packageName", "https://play.google.com/store/apps/details?id=$packageName", packageManager)

    fun otherAppsIntent(packageManager: PackageManager): Intent =
        storeIntent("market://search?q=pub:$PUBLISHER_ID", "https://play.google.com/store/apps/developer?id=$PUBLISHER_ID", packageManager)

    fun shareAppIntent(context: Context, packageName: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        // The shared text is the app's message, a space, then the app's web store link. The
        // chooser title is the app name.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text) + " https://play.google.com/store/apps/details?id=$packageName")
        return Intent.createChooser(intent, context.getString(R.string.app_name))
    }

    /**
     * Files are handed out through the app's FileProvider, with read access granted to the viewer.
     */
    fun createOpenIntent(context: Context, path: String, mime: String): Intent {
        // getUriForFile throws IllegalArgumentException when the path is outside the roots
        // configured for this authority.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, mime)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    // Opens the store app when one is installed, else the store's web page.
    private fun storeIntent(storeUri: String, webUri: String, packageManager: PackageManager): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeUri))
        // resolveActivity returns null when no installed app handles the market: scheme.
        return if (intent.resolveActivity(packageManager) != null) intent else Intent(Intent.ACTION_VIEW, Uri.parse(webUri))
    }
}
