/*
 * Builds and posts the clean-reminder notification. showNotification creates the reminder channel,
 * puts the formatted size into the message, makes a tap open MainActivity, and passes the built
 * notification to postNotification. Every post uses the same tag and id, so a new reminder
 * replaces the one already shown instead of adding another.
 */
package com.ralnelin.whatsapp.cleaner.reminder

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.NotificationCompat
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.all.MainActivity
import com.ralnelin.whatsapp.cleaner.utils.FileUtils
import com.ralnelin.whatsapp.cleaner.utils.NotificationChannels

object ReminderNotifier {
    private val NOTIFICATION_TAG = "CleanReminder"

    fun showNotification(context: Context, mediaSize: Long) {
        // Ensure that the notification channel is created
        val channelId = context.getString(R.string.reminder_channel_id)
        val channelName = context.getString(R.string.reminder_channel_name)
        val description = context.getString(R.string.reminder_channel_description)

        // The channel is set up before the builder is given channelId, so the notification has a
        // channel to post into on systems that require one.
        NotificationChannels.createChannel(context, channelName, channelId, description)

        val resources = context.resources

        val title = resources.getString(R.string.clean_reminder_notification_title)
        // The size is formatted in SI units before it goes into the placeholder string; for
        // example, 1500000 becomes "1.50 MB".
        val text = resources.getString(R.string.clean_reminder_notification_placeholder_text, FileUtils.formatFileSize(mediaSize, true))

        val intent = Intent(context, MainActivity::class.java)
        // If MainActivity is already in the task, the activities above it are cleared and the
        // running instance receives this intent instead of a new instance being created.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder reuse one pending intent
        // and replaces its extras each time.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(context, channelId)
                .setColor(Color.WHITE)
                .setSmallIcon(R.drawable.ic_stat_wiping_swipe_for_floors)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

        postNotification(context, builder.build())
    }

    private fun postNotification(context: Context, notification: Notification) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(NOTIFICATION_TAG, 0, notification)
    }
}
