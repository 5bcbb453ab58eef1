/*
 * Registers a notification channel with the given id, name and description at default importance
 * through the system NotificationManager.
 */
package com.ralnelin.whatsapp.cleaner.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

object NotificationChannels {
    /**
     * Channels exist from Android 8 on; earlier versions post without one, so nothing is made.
     */
    fun createChannel(context: Context, name: String, id: String, description: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = description
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The platform accepts an id that already exists and updates its name and description,
            // so repeated calls do not fail.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
