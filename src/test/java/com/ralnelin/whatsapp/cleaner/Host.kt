package com.ralnelin.whatsapp.cleaner

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkManagerInitializer
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import smartdevelop.ir.eram.showcaseviewlib.GuideView
import java.io.File

/**
 * The host's part, as a phone does it: the messenger's folders on external storage, storage access
 * granted by a user tapping Allow, WorkManager's content provider, and starting the activities the
 * app asks for.
 */
object Host {
    val app get() = RuntimeEnvironment.getApplication()

    /** External storage root as the scanner saw it when it was first used. */
    val storageRoot get() = File(WhatsAppFileUtils.getMediaRootPath()).parentFile!!.parentFile!!

    fun prepare(returning: Boolean = true, granted: Boolean = true) {
        // Earlier tests delete and add files here, so each test starts from a fresh copy of
        // stubs/storage to keep the counts and sizes the same.
        storageRoot.deleteRecursively()
        File("stubs/storage").copyRecursively(storageRoot)
        // One storage root for the whole run, as on a phone: the scanner keeps the first it saw.
        ShadowEnvironment.setExternalStorageDirectory(storageRoot.toPath())
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // Each test is a new process to the app: WorkManager starts afresh from its provider.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // This runs after the reset, so the provider sets up a new default instance for this
        // test's application.
        Robolectric.setupContentProvider(WorkManagerInitializer::class.java)
        // When returning is false the first-run flag is left as stored, so the launcher goes to
        // the introduction.
        if (returning) AppPreferences.setFirstRun(false)
    }

    /** Starts the manifest's launcher activity, then each activity of this app it starts in turn. */
    fun launch(): Activity {
        // This comes from the manifest's launcher entry. A null intent fails at intent!! below.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity
        do {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent!!.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            settle()
            // Only starts inside this package are followed. A store or share intent ends the loop,
            // and the last activity built is returned.
            intent = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }
        } while (intent != null)
        return activity
    }

    /** The non-blank texts shown under view, in layout order: what a user reads there. */
    fun texts(view: View): List<String> = when {
        // Hidden views and everything under them are skipped, because a user cannot read them.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The guide overlays over the activity's window. */
    fun guides(activity: Activity): List<GuideView> {
        val root = activity.window.decorView as ViewGroup
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<GuideView>()
    }

    /** Runs the main looper until the condition holds, letting background work post back. */
    fun settle(timeoutMs: Long = 10000, condition: () -> Boolean = { true }) {
        // The looper always idles at least once, even when the condition already holds. Each 30 ms
        // sleep gives background threads time to post first. On timeout it returns without
        // failing, so callers must assert afterwards.
        val end = System.currentTimeMillis() + timeoutMs
        do {
            Thread.sleep(30)
            shadowOf(Looper.getMainLooper()).idle()
        } while (!condition() && System.currentTimeMillis() < end)
    }
}
