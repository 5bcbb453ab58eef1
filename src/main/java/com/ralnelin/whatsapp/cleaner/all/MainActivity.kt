/*
 * Lists the WhatsApp storage categories by size, with a total size and file count, and lets the
 * user browse or delete a whole category. A scan (reload) first re-creates the expected folders.
 * It then loads each category's file set on the IO dispatcher into DataSource. Back on the main
 * scope it rebuilds the shared files list that the adapter displays. A row tap may pass through an
 * interstitial before opening a browse screen, while a delete request goes through a confirmation
 * dialog, deletes on the IO scope and ends with a fresh scan.
 */
package com.ralnelin.whatsapp.cleaner.all

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.ads.InterstitialAdManager
import com.ralnelin.whatsapp.cleaner.events.EventFacade
import com.ralnelin.whatsapp.cleaner.model.DataSource
import com.ralnelin.whatsapp.cleaner.model.FilesType
import com.ralnelin.whatsapp.cleaner.model.WhatsAppFilesInfo
import com.ralnelin.whatsapp.cleaner.reminder.ReminderWorker
import com.ralnelin.whatsapp.cleaner.settings.SettingsActivity
import com.ralnelin.whatsapp.cleaner.ui.DeleteProgressActivity
import com.ralnelin.whatsapp.cleaner.utils.AppLinks
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import com.ralnelin.whatsapp.cleaner.utils.FileUtils
import com.ralnelin.whatsapp.cleaner.utils.PermissionUtils
import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.codechimp.apprater.AppRater
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

/**
 * Also serves as the drawer's item listener; ioScope, mainScope and progressDialog are not
 * declared in this class and come from the DeleteProgressActivity parent.
 */
class MainActivity : DeleteProgressActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds only the latest delete confirmation so onPause can dismiss it; the permission-denied
     * dialog is a local and is not tracked here.
     */
    private var alertDialog: AlertDialog? = null
    private var infoAdapter: FilesAdapter? = null
    private var adHelper: InterstitialAdManager? = null

    /**
     * The same list instance is handed to FilesAdapter in setupAdapter, so collectFiles must clear
     * and refill it in place; assigning a new list would leave the adapter showing the old one.
     */
    private var files = ArrayList<WhatsAppFilesInfo>()
    /**
     * Running totals rebuilt from scratch by collectFiles and read only by updateSummary.
     */
    private var totalSize: Long = 0
    private var totalFileCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        // Created and loaded up front so an ad can be ready by the first row tap; released in
        // onDestroy.
        adHelper = InterstitialAdManager()
        adHelper?.loadInterstitial(this)

        val toggle = ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
        nav_view.setNavigationItemSelectedListener(this)

        mainRecyclerView.setHasFixedSize(true)
        mainRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter must exist before reload, because the end of the scan calls
        // notifyDataSetChanged on it.
        setupAdapter()
        AppRater.app_launched(this, 1, 5)

        // The first scan starts here even if storage permission is not yet granted;
        // onRequestPermissionsResult runs reload again once it is granted.
        reload()
        swipeRefreshLayout.setOnRefreshListener { reload() }

        // Guarded by the stored flag so each launch does not schedule the reminder again.
        if (!AppPreferences.isReminderScheduled()) {
            ReminderWorker.schedule()
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes an open delete confirmation when the screen leaves the foreground, so the user
        // has to request the delete again.
        alertDialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the request repeats each time the user returns without the
        // permission.
        if (!PermissionUtils.hasStoragePermissions(this)) {
            PermissionUtils.requestStoragePermissions(this)
        }
    }

    /**
     * Folders are re-created before scanning, so every path from getAllPaths exists when the
     * loaders run.
     */
    private fun reload() {
        recreateFolders()
        loadFiles()
    }

    private fun setupAdapter() {
        infoAdapter = FilesAdapter(this, files, object : RowClickListener {
            override fun onItemClicked(position: Int) {
                // An entry whose size is -1 does nothing on tap.
                if (files[position].size == -1L)
                    return

                // Copied into a local val so the null check smart-casts; with an ad manager,
                // openFile is passed as the callback to showInterstitial instead of being called
                // directly.
                val adHelper = adHelper
                if (adHelper != null) {
                    adHelper.showInterstitial(this@MainActivity) {
                        openFile(position)
                    }
                } else {
                    openFile(position)
                }
            }

            // Deletion is never immediate from the row; it always goes through the confirmation
            // dialog.
            override fun onDeleteRequested(info: WhatsAppFilesInfo) {
                confirmDelete(info)
            }
        })
        mainRecyclerView.adapter = infoAdapter
    }

    private fun loadFiles() {
        // Puts the screen in its loading state (list and info bar hidden, animation and shimmer
        // shown); the mainScope block below reverses each of these.
        infoBar.visibility = View.GONE
        animationView.playAnimation()
        animationView.visibility = View.VISIBLE
        shimmerTitle.visibility = View.VISIBLE
        shimmerTitle.startShimmer()
        mainRecyclerView.visibility = View.GONE
        ioScope.launch {
            // Each async is awaited before the next starts, so the fifteen loaders run one after
            // another on the IO dispatcher in this order, not in parallel; deleteFilesOfType later
            // deletes exactly these DataSource sets.
            DataSource.whatsAppFilesDatabases = async(Dispatchers.IO) { WhatsAppFileUtils.loadDatabases() }.await()
            DataSource.whatsAppFilesImages = async(Dispatchers.IO) { WhatsAppFileUtils.loadImages() }.await()
            DataSource.whatsAppFilesImagesSent = async(Dispatchers.IO) { WhatsAppFileUtils.loadImagesSent() }.await()
            DataSource.whatsAppFilesVideos = async(Dispatchers.IO) { WhatsAppFileUtils.loadVideos() }.await()
            DataSource.whatsAppFilesVideosSent = async(Dispatchers.IO) { WhatsAppFileUtils.loadVideosSent() }.await()
            DataSource.whatsAppFilesDocuments = async(Dispatchers.IO) { WhatsAppFileUtils.loadDocuments() }.await()
            DataSource.whatsAppFilesDocumentsSent = async(Dispatchers.IO) { WhatsAppFileUtils.loadDocumentsSent() }.await()
            DataSource.whatsAppFilesGIFs = async(Dispatchers.IO) { WhatsAppFileUtils.loadGifs() }.await()
            DataSource.whatsAppFilesGIFsSent = async(Dispatchers.IO) { WhatsAppFileUtils.loadGifsSent() }.await()
            DataSource.whatsAppFilesAudio = async(Dispatchers.IO) { WhatsAppFileUtils.loadAudio() }.await()
            DataSource.whatsAppFilesAudioSent = async(Dispatchers.IO) { WhatsAppFileUtils.loadAudioSent() }.await()
            DataSource.whatsAppFilesVoiceNotes = async(Dispatchers.IO) { WhatsAppFileUtils.loadVoiceNotes() }.await()
            DataSource.whatsAppFilesWallpaper = async(Dispatchers.IO) { WhatsAppFileUtils.loadWallpaper() }.await()
            DataSource.whatsAppFilesProfilePictures = async(Dispatchers.IO) { WhatsAppFileUtils.loadProfilePictures() }.await()
            DataSource.whatsAppFilesStickers = async(Dispatchers.IO) { WhatsAppFileUtils.loadStickers() }.await()
            // Views and the adapter's list may only be touched on the main thread, so the list
            // rebuild, adapter refresh and visibility changes are posted back through mainScope.
            mainScope.launch {
                // The totals are computed inside collectFiles, so updateSummary must come after
                // it.
                collectFiles()
                infoAdapter?.notifyDataSetChanged()
                // Stops the pull-to-refresh spinner when the scan was started by a swipe.
                swipeRefreshLayout.isRefreshing = false
                updateSummary()
                shimmerTitle.visibility = View.GONE
                shimmerTitle.stopShimmer()
                animationView.cancelAnimation()
                animationView.visibility = View.GONE
                mainRecyclerView.visibility = View.VISIBLE
                infoBar.visibility = View.VISIBLE
                // Posted so the tutorial runs after the list has laid out its rows, since it
                // targets a child view.
                mainRecyclerView.post {
                    if (AppPreferences.shouldShowDeleteButtonTutorial()) {
                        // The flag is cleared before the guide is built, so the tutorial is tried
                        // at most once even when building it throws.
                        AppPreferences.setShouldShowDeleteButtonTutorial(false)
                        try {
                            // Targets the fourth visible row (child index 3); with fewer rows, or
                            // any failure while building, the catch below swallows the exception
                            // and no tutorial appears.
                            GuideView.Builder(this@MainActivity)
                                    .setTitle(getString(R.string.tutorial_category_title))
                                    .setContentText(getString(R.string.tutorial_category_message))
                                    .setDismissType(DismissType.anywhere)
                                    .setTargetView(mainRecyclerView.getChildAt(3))
                                    .setGuideListener(object : GuideListener {
                                        override fun onDismiss(view: View?) {
                                            // The second step is chained to the first guide's
                                            // dismissal and points at the delete button of that
                                            // same fourth row.
                                            val viewHolder: FilesAdapter.FilesViewHolder = mainRecyclerView.getChildViewHolder(mainRecyclerView.getChildAt(3)) as FilesAdapter.FilesViewHolder
                                            GuideView.Builder(this@MainActivity)
                                                    .setTitle(getString(R.string.tutorial_delete_category_title))
                                                    .setContentText(getString(R.string.tutorial_delete_category_message))
                                                    .setDismissType(DismissType.anywhere)
                                                    .setTargetView(viewHolder.deleteButton)
                                                    .build()
                                                    .show()
                                        }
                                    })
                                    .build()
                                    .show()
                        } catch (ignore: Exception) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads only the stored totals, so it shows stale numbers unless collectFiles ran first.
     */
    private fun updateSummary() {
        mainSizeTextView.text = FileUtils.formatFileSize(totalSize, true)
        mainCountFilesTextView.text = getString(R.string.x_files, totalFileCount)
    }

    private fun collectFiles() {

        // Cleared and refilled in place because the adapter holds this exact list.
        files.clear()
        files += WhatsAppFileUtils.getAllFilesInfo()
        // Largest first: sizes 5, 20 and 0 become 20, 5, 0; the size check only skips sorting
        // lists of zero or one entry.
        if (files.size > 1) {
            files.sortWith(compareByDescending { it.size })
        }

        // Reset before summing so repeated calls do not add to earlier totals; for example,
        // entries of 20 and 5 bytes holding 3 and 1 files give totalSize 25 and totalFileCount 4.
        totalSize = 0
        totalFileCount = 0
        files.forEach {
            totalSize += it.size
            totalFileCount += it.numberOfFilesInPathRecursivly
        }
    }

    /**
     * Runs before every scan and after every delete, so the folders from getAllPaths that a
     * category delete removed are made again before the next scan.
     */
    private fun recreateFolders() {
        FileUtils.createDirectories(WhatsAppFileUtils.getAllPaths())
    }

    /**
     * A category of size 0 gets a toast instead of a dialog.
     */
    private fun confirmDelete(info: WhatsAppFilesInfo) {
        if (info.size == 0L) {
            Toast.makeText(this@MainActivity, getString(R.string.nothing_to_delete), Toast.LENGTH_SHORT).show()
            return
        }

        // Kept in alertDialog so onPause can close it; the title and the message both name the
        // category through its titleResource.
        alertDialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_all_files_type_message, getString(info.titleResource)))
                .setTitle(getString(R.string.delete_all_files_type_title, getString(info.titleResource)))
                .setNegativeButton(getString(android.R.string.cancel)) { _, _ -> }
                .setPositiveButton(getString(android.R.string.yes)) { _, _ ->
                    progressDialog?.apply { show() }
                    // Deletion and folder set-up run off the main thread, and the rescan starts
                    // from the main scope only after both finish, so the list never shows
                    // half-deleted data as final.
                    ioScope.launch {
                        deleteFilesOfType(info.type)
                        recreateFolders()
                        mainScope.launch {
                            progressDialog?.dismiss()
                            // loadFiles is called rather than reload, because the folders were
                            // already re-created just above on the IO scope.
                            loadFiles()
                        }
                    }
                }
                .create()
        alertDialog?.show()
    }

    /**
     * Received and sent variants share one branch, so deleting IMAGES_SENT also removes the plain
     * images set and the reverse. Each branch deletes the sets that the latest scan stored in
     * DataSource, so a delete acts on what that scan found, not on a fresh listing.
     */
    private fun deleteFilesOfType(type: FilesType) {
        when (type) {
            FilesType.DATABASES -> FileUtils.deleteRecursively(DataSource.whatsAppFilesDatabases)
            FilesType.IMAGES, FilesType.IMAGES_SENT -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesImages)
                FileUtils.deleteRecursively(DataSource.whatsAppFilesImagesSent)
            }
            FilesType.VIDEOS, FilesType.VIDEOS_SENT -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesVideos)
                FileUtils.deleteRecursively(DataSource.whatsAppFilesVideosSent)
            }
            FilesType.DOCUMENTS, FilesType.DOCUMENTS_SENT -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesDocuments)
                FileUtils.deleteRecursively(DataSource.whatsAppFilesDocumentsSent)
            }
            FilesType.GIFS, FilesType.GIFS_SENT -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesGIFs)
                FileUtils.deleteRecursively(DataSource.whatsAppFilesGIFsSent)
            }
            FilesType.AUDIO, FilesType.AUDIO_SENT -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesAudio)
                FileUtils.deleteRecursively(DataSource.whatsAppFilesAudioSent)
            }
            FilesType.VOICE_NOTES -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesVoiceNotes)
            }
            FilesType.WALLPAPER -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesWallpaper)
            }
            FilesType.PROFILE -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesProfilePictures)
            }
            FilesType.STICKERS -> {
                FileUtils.deleteRecursively(DataSource.whatsAppFilesStickers)
            }
            FilesType.CALLS -> throw NotImplementedError()
        }
    }

    private fun openFile(position: Int) {
        try {
            // The request code 10101 is what onActivityResult matches to refresh the list after
            // browsing; any exception, such as no app handling the intent, shows the toast
            // instead.
            startActivityForResult(WhatsAppFileUtils.createBrowseIntent(files[position].type, this@MainActivity), 10101)
        } catch (e: Exception) {
            Toast.makeText(this@MainActivity, "We could not find any App to open that file", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10101) {
            // After browsing, the list and totals are rebuilt from the current file info without a
            // full rescan or folder re-creation.
            collectFiles()
            infoAdapter?.notifyDataSetChanged()
            updateSummary()
        }
    }

    override fun onDestroy() {
        // The ad manager is released before the superclass teardown.
        adHelper?.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the activity.
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Each entry logs its event through EventFacade before starting its activity; an id not
        // listed starts nothing, but the drawer still closes and true marks the item as handled.
        when (item.itemId) {
            R.id.nav_other_apps -> {
                EventFacade.getInstance().otherApps()
                startActivity(AppLinks.otherAppsIntent(packageManager))
            }
            R.id.nav_rate_us -> {
                EventFacade.getInstance().rateApp()
                startActivity(AppLinks.rateAppIntent(packageName, packageManager))
            }
            R.id.nav_settings -> {
                EventFacade.getInstance().openSettings()
                startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
            }
            R.id.nav_share_the_app -> {
                EventFacade.getInstance().shareApp()
                startActivity(AppLinks.shareAppIntent(this, packageName))
            }
        }
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1 is acted on here; results with other codes pass to super alone.
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission was granted
                reload()
            } else {
                // permission denied
                val dialog: AlertDialog = AlertDialog.Builder(this)
                        .setPositiveButton(getString(R.string.intro_permissions_denied_button)) { _, _ ->
                            if (!PermissionUtils.hasStoragePermissions(this@MainActivity)) {
                                // Asks again only while the permission is still missing; if it was
                                // granted meanwhile, the button just closes the dialog.
                                PermissionUtils.requestStoragePermissions(this@MainActivity)
                            }
                        }
                        .create()
                // The dialog has only the retry button set above; its title and message are
                // applied after create().
                dialog.setTitle(getString(R.string.intro_permissions_denied_title))
                dialog.setMessage(getString(R.string.permissions_denied_message))
                dialog.show()
            }
        }
    }
}
