/*
 * Base activity for file-deleting screens. It offers IO and main coroutine scopes and a
 * non-cancelable progress dialog, and it shows a banner ad in banner_container. The dialog and ad
 * manager are built in onCreate, the banner is attached in onStart, the dialog is dismissed in
 * onPause, and the jobs and ad are released in onDestroy.
 */
package com.ralnelin.whatsapp.cleaner.ui

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.RelativeLayout
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.ads.BannerAdManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@SuppressLint("Registered")
open class DeleteProgressActivity : AppCompatActivity() {

    private val mainJob = Job()
    private val ioJob = Job()
    val ioScope = CoroutineScope(Dispatchers.IO + ioJob)
    val mainScope = CoroutineScope(Dispatchers.Main + mainJob)

    var progressDialog: ProgressDialog? = null
        private set
    private var adManager: BannerAdManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adManager = BannerAdManager()
        progressDialog = ProgressDialog(this)
        progressDialog?.setTitle(getString(R.string.please_wait))
        progressDialog?.setMessage(getString(R.string.deleting_files))
        progressDialog?.setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        // Any exception is swallowed, for example from a layout without banner_container, which
        // leaves the screen with no banner.
        try {
            val layout = findViewById<RelativeLayout>(R.id.banner_container)
            // Adds a banner only when the container is empty, so banners do not stack on repeated
            // onStart calls.
            if (layout.childCount == 0) {
                layout.addView(adManager?.loadBanner(this))
            }
        } catch (exception: Exception) {

        }
    }

    override fun onPause() {
        // The dialog never stays up once the activity leaves the foreground.
        progressDialog?.dismiss()
        super.onPause()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // Cancels both scopes' coroutines before releasing the banner.
        mainJob.cancel()
        ioJob.cancel()
        adManager?.destroy()
        super.onDestroy()
    }
}
