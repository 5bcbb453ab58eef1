/*
 * Keeps the app's persistent settings and counters in Hawk storage behind static getters and
 * setters, each keyed by a string resource. init must run first: it saves the context used to look
 * up those keys and builds Hawk. Any accessor called before init fails because appContext is still
 * unset. Getters return a default when a key was never written, such as true for first run and the
 * tutorials and 0 for counters.
 */
package com.ralnelin.whatsapp.cleaner.utils

import android.content.Context
import com.ralnelin.whatsapp.cleaner.R
import com.orhanobut.hawk.Hawk

class AppPreferences {
    companion object {
        /**
         * Stays unset until init runs; because it is lateinit, an early read throws instead of
         * yielding null.
         */
        private lateinit var appContext: Context

        fun init(context: Context) {
            appContext = context

            Hawk.init(context).build()

            if (instance == null) {
                synchronized(this) {
                    instance = AppPreferences()
                }
            }
        }

        @Volatile
        private var instance: AppPreferences? = null

        fun isFirstRun() : Boolean {
            return Hawk.get(appContext.getString(R.string.PREFS_FIRST_RUN_KEY), true) as Boolean
        }

        fun setFirstRun(value: Boolean) {
            Hawk.put(appContext.getString(R.string.PREFS_FIRST_RUN_KEY), value)
        }

        fun shouldShowLongPressTutorial() : Boolean {
            return Hawk.get(appContext.getString(R.string.PREFS_TUTORIAL_LONG_PRESS_KEY), true) as Boolean
        }

        fun setShouldShowLongPressTutorial(value: Boolean) {
            Hawk.put(appContext.getString(R.string.PREFS_TUTORIAL_LONG_PRESS_KEY), value)
        }

        fun shouldShowDeleteButtonTutorial() : Boolean {
            return Hawk.get(appContext.getString(R.string.PREFS_TUTORIAL_DELETE_BUTTON_KEY), true) as Boolean
        }

        fun setShouldShowDeleteButtonTutorial(value: Boolean) {
            Hawk.put(appContext.getString(R.string.PREFS_TUTORIAL_DELETE_BUTTON_KEY), value)
        }

        fun getAdsRunCount() : Int {
            return Hawk.get(appContext.getString(R.string.PREFS_APP_RUN_COUNT_FOR_ADS_KEY), 0) as Int
        }

        fun setAdsRunCount(value: Int) {
            Hawk.put(appContext.getString(R.string.PREFS_APP_RUN_COUNT_FOR_ADS_KEY), value)
        }

        /**
         * This running total grows each time FileUtils deletes something; it starts at 0.
         */
        fun getTotalDeletedFiles() : Long {
            return  Hawk.get(appContext.getString(R.string.PREFS_TOTAL_DELETED_FILES_KEY), 0L) as Long
        }

        fun setTotalDeletedFiles(value: Long) {
            Hawk.put(appContext.getString(R.string.PREFS_TOTAL_DELETED_FILES_KEY), value)
        }

        fun getTotalDeletedSize() : Long {
            return  Hawk.get(appContext.getString(R.string.PREFS_TOTAL_DELETED_SIZE_KEY), 0L) as Long
        }

        fun setTotalDeletedSize(value: Long) {
            Hawk.put(appContext.getString(R.string.PREFS_TOTAL_DELETED_SIZE_KEY), value)
        }

        fun getSortBy() : Int {
            return Hawk.get(appContext.getString(R.string.PREFS_SORT_BY_KEY), 0) as Int
        }

        fun setSortBy(value: Int) {
            Hawk.put(appContext.getString(R.string.PREFS_SORT_BY_KEY), value)
        }

        /**
         * The reminder option, stored apart from the sort order. In ReminderWorker, values 0 to 2
         * pick the reminder interval and 3 means no reminder.
         */
        fun getNotifyMeValue() : Int {
            return Hawk.get(appContext.getString(R.string.PREFS_NOTIFY_ME_KEY), 0) as Int
        }

        fun setNotifyMeValue(value: Int) {
            Hawk.put(appContext.getString(R.string.PREFS_NOTIFY_ME_KEY), value)
        }

        /**
         * Turns the stored option into its display label from notify_me_entries. Values 0 to 3
         * pick the matching entry and any other value shows entries[0], so the array needs at
         * least four items.
         */
        fun getNotifyMeOption(): String {
            val value = getNotifyMeValue()
            val entries = appContext.resources.getStringArray(R.array.notify_me_entries)

            return when (value) {
                0 -> entries[0]
                1 -> entries[1]
                2 -> entries[2]
                3 -> entries[3]
                else -> entries[0]
            }
        }

        fun isReminderScheduled() : Boolean {
            // Defaults to false, so a fresh install reports no reminder scheduled until
            // ReminderWorker.schedule sets it.
            return Hawk.get(appContext.getString(R.string.PREFS_SCHEDUALE_FIRST_TIME_KEY), false) as Boolean
        }

        fun setReminderScheduled(value: Boolean) {
            Hawk.put(appContext.getString(R.string.PREFS_SCHEDUALE_FIRST_TIME_KEY), value)
        }

        /**
         * Only a setter exists here; ReminderWorker.schedule writes false each time it runs.
         */
        fun setNotifyFirstRun(value: Boolean) {
            Hawk.put(appContext.getString(R.string.PREFS_NOTIFY_FIRST_RUN), value)
        }
    }
}
