/*
 * Checks the clean reminder under Robolectric, with every test starting from Host.prepare. The
 * worker is built by hand and run synchronously through doWork. Its effects are read from the
 * notifications the shadow NotificationManager has recorded. The scheduling test instead launches
 * the app and reads WorkManager's queue and its WorkSpec table to see what the launch enqueued.
 */
package com.ralnelin.whatsapp.cleaner

import android.app.Notification
import android.app.NotificationManager
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ralnelin.whatsapp.cleaner.all.MainActivity
import com.ralnelin.whatsapp.cleaner.reminder.ReminderWorker
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import com.ralnelin.whatsapp.cleaner.utils.FileUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** Issue 6 (J14): the periodic clean reminder. */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    /** Built as WorkManager builds it, with this test's application as the context. */
    private fun runWorker() = ReminderWorker(Host.app, WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(),
        WorkerParameters.RuntimeExtras(), 0, Executor { it.run() }, WorkManagerTaskExecutor(),
        WorkerFactory.getDefaultWorkerFactory())).doWork()

    /**
     * A getter, so each read asks the shadow afresh and sees every notification posted so far in
     * the test.
     */
    private val notifications get() = shadowOf(Host.app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun workerPostsReminderWithMediaSize() {
        Host.prepare()
        // Option 0 is a setting under which the worker is expected to post.
        AppPreferences.setNotifyMeValue(0)

        assertEquals(ListenableWorker.Result.success(), runWorker())

        // The expected size is summed over every file under WhatsApp/Media, subfolders included,
        // and formatted with the same FileUtils call, so the text must match byte for byte.
        val bytes = File(Host.storageRoot, "WhatsApp/Media").walk().filter { it.isFile }.sumOf { it.length() }
        // single() fails on zero or on several notifications, so one run must post exactly one.
        val n = notifications.single()
        assertEquals("clean_reminder", n.channelId)
        assertEquals("Time to clean up", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Chat media takes ${FileUtils.formatFileSize(bytes, true)}. Tap to free up space.",
            n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The content intent is a PendingIntent; its shadow exposes the Intent it wraps, whose
        // target must be MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun workerPostsNothingWithoutPermissionOrWhenRemindersAreOff() {
        // Only the permission is missing here, as option 0 is the one that posts in the test
        // above.
        Host.prepare(granted = false)
        AppPreferences.setNotifyMeValue(0)
        // A run that posts nothing still reports success, not failure or retry.
        assertEquals(ListenableWorker.Result.success(), runWorker())

        // With the permission now granted, only the option differs for the second run.
        shadowOf(Host.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        AppPreferences.setNotifyMeValue(3)
        assertEquals(ListenableWorker.Result.success(), runWorker())

        // Checked once at the end, so neither run may have posted anything.
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun mainScreenSchedulesOnePeriodicReminderForTheStoredOption() {
        Host.prepare()
        AppPreferences.setNotifyMeValue(2)
        // Enqueues work under the tag before launch, so the launch must replace it rather than add
        // a second entry.
        ReminderWorker.schedule() // earlier work under the tag, to be replaced
        // Clearing the flag makes the launch see no reminder as scheduled.
        AppPreferences.setReminderScheduled(false)

        Host.launch()

        // Replaced work can still be listed in a finished state such as cancelled, hence the
        // filter to enqueued or running.
        val active = WorkManager.getInstance().getWorkInfosByTag(ReminderWorker.tag).get(10, TimeUnit.SECONDS)
            .filter { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING }
        assertEquals(1, active.size)
        var spec: androidx.work.impl.model.WorkSpec? = null
        // join() makes the DAO read finish before spec is used below.
        thread { spec = WorkManagerImpl.getInstance()!!.workDatabase.workSpecDao().getWorkSpec(active[0].id.toString()) }.join()
        assertTrue(spec!!.isPeriodic)
        // 168 hours is 7 days, 604,800,000 ms, the interval expected for stored option 2.
        assertEquals(TimeUnit.HOURS.toMillis(168), spec!!.intervalDuration)
        // The launch sets the flag again after it was cleared above.
        assertTrue(AppPreferences.isReminderScheduled())
    }
}

