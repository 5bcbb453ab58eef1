/*
 * Sets up process-wide services when the app process starts: preferences, crash reporting, the
 * AdMob SDK, Firebase and Remote Config, in that order inside onCreate. initRemoteConfig installs
 * the bundled XML defaults first, then starts a fetch whose values are activated by a private
 * listener only when the fetch succeeds. attachBaseContext installs MultiDex, and that runs before
 * onCreate.
 */
package com.ralnelin.whatsapp.cleaner

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.fabric.sdk.android.Fabric

class CleanerApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // Initialize preferences
        AppPreferences.init(this)

        // Initialize Crashlytics
        Fabric.with(this, Crashlytics())

        // Initialize AdMob
        MobileAds.initialize(this, getString(R.string.appIDAdmob))

        // Initialize Firebase
        FirebaseApp.initializeApp(applicationContext)

        // Initialize Firebase Remote Config
        initRemoteConfig()
    }

    /**
     * Defaults go in before the fetch, so any Remote Config read returns the XML values until a
     * fetch succeeds and is activated.
     */
    private fun initRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        // Developer mode disabled
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build()

        remoteConfig.setConfigSettings(configSettings)

        // Set default values from XML
        remoteConfig.setDefaults(R.xml.remote_config_defaults)
        
        // Fetch remote values and activate them once the fetch succeeds
        val cacheExpiration = 30 * 60L // 30 minutes
        // 30 * 60L is 1800 seconds of cache. Fetched values stay inactive until
        // ConfigFetchListener calls activateFetched, and a failed fetch leaves the defaults or
        // earlier values in force.
        remoteConfig.fetch(cacheExpiration).addOnSuccessListener(ConfigFetchListener(remoteConfig))
    }

    private class ConfigFetchListener(private val remoteConfig: FirebaseRemoteConfig) : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) {
            remoteConfig.activateFetched()
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}
