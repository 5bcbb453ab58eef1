/*
 * Schedules and runs the periodic clean reminder. schedule reads the chosen reminder option,
 * cancels earlier reminder work and enqueues one periodic request. Each run of doWork scans the
 * media folder and asks ReminderNotifier to post when the threshold is met. doWork reads the
 * option again because it can change after the request was enqueued.
 */
package com.ralnelin.whatsapp.cleaner.reminder

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.ralnelin.whatsapp.cleaner.model.FilesType
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import com.ralnelin.whatsapp.cleaner.utils.WhatsAppFileUtils
import java.util.concurrent.TimeUnit

class ReminderWorker(private val appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    companion object {
        val tag = ReminderWorker::class.java.name

        /**
         * Maps the stored option to hours: 0 gives 24, 1 gives 72 and 2 gives 168. Any other value
         * falls back to 24.
         */
        private fun getIntervalHours(value: Int) : Long {
            return when (value) {
                0 -> 24L
                1 -> 72L
                2 -> 7 * 24L
                else -> 24L
            }
        }

        fun schedule() {
            AppPreferences.setNotifyFirstRun(false)

            // Cancelling by tag first stops repeated calls from stacking several periodic
            // requests; for option 3, this cancel is the only effect.
            WorkManager.getInstance().cancelAllWorkByTag(tag)

            // 3 means no reminder is wanted
            val value = AppPreferences.getNotifyMeValue()
            if (value == 3) {
                return
            }

            val interval = getIntervalHours(value)
            // This value is passed as the flex interval, so each run falls in the last interval
            // minus 8 hours of its period; for 24 hours, that is a 16 hour window that opens 8
            // hours in.
            val delay = interval - 8

            val showReminderRequest = PeriodicWorkRequest.Builder(ReminderWorker::class.java, interval, TimeUnit.HOURS, delay, TimeUnit.HOURS)
                    .addTag(tag)
                    .build()

            WorkManager.getInstance().enqueue(showReminderRequest)

            AppPreferences.setReminderScheduled(true)
        }
    }

    //region Worker Override Methods

    override fun doWork(): ListenableWorker.Result {
        try {
            // Without read access the scan is skipped and the run reports success, so WorkManager
            // does not retry it.
            if(ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return ListenableWorker.Result.success()
            }

            val value = AppPreferences.getNotifyMeValue()
            if (value == 3) {
                return ListenableWorker.Result.success()
            }

            val mediaFiles = WhatsAppFileUtils.scanFilesRecursively(WhatsAppFileUtils.getMediaRootPath(), null, FilesType.AUDIO)

            // A notification is posted only when the media found adds up to at least 1000 bytes.
            if (mediaFiles.size >= 1000) {
                showReminder(appContext, mediaFiles.size)
            }
        }
        catch (exception: Exception) {
            // Any exception from the scan or the notification marks this run as failed.
            return ListenableWorker.Result.failure()
        }

        return ListenableWorker.Result.success()
    }

    private fun showReminder(context: Context, mediaSize: Long) {
        ReminderNotifier.showNotification(context, mediaSize)
    }

    //endregion
}
