/*
 * Builds a banner ad view from AdMob or Facebook Audience Network, chosen by a Remote Config
 * string, and keeps a reference so destroy can release it. loadBanner compares the config value
 * with the provider names in resources. Any other value, and any exception, yields the Facebook
 * banner. The caller gets a View that has already started loading and must call destroy when
 * finished with it.
 */
package com.ralnelin.whatsapp.cleaner.ads

import android.content.Context
import android.view.View
import com.ralnelin.whatsapp.cleaner.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class BannerAdManager {
    private var adRequest: AdRequest? = null
    private var adView: AdView? = null
    private var facebookAdView: com.facebook.ads.AdView? = null
    /**
     * Taken from the singleton, so it sees whatever values CleanerApp has activated.
     */
    private var remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    fun loadBanner(context: Context): View {
        try {
            val provider = remoteConfig.getString(context.getString(R.string.ads_provider))
            
            return when (provider) {
                context.getString(R.string.ads_provider_admob) -> {
                    loadAdmobBanner(context)
                }
                context.getString(R.string.ads_provider_facebook) -> {
                    loadFacebookBanner(context)
                }
                else -> {
                    loadFacebookBanner(context)
                }
            }
        } catch (e: Exception) {
            // Fallback to Facebook if there's an issue with Remote Config
            return loadFacebookBanner(context)
        }
    }

    private fun loadAdmobBanner(context: Context): AdView {
        val bannerAdUnitID = context.getString(R.string.bannerAdmobID)
        adRequest = AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build()

        val adView = AdView(context)
        this.adView = adView
        // SMART_BANNER sizes itself to the screen width, while the Facebook banner uses a fixed
        // 50dp height.
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = bannerAdUnitID
        adView.loadAd(adRequest)
        return adView
    }

    private fun loadFacebookBanner(context: Context): com.facebook.ads.AdView {
        val adView = com.facebook.ads.AdView(context, context.getString(R.string.bannerFacebookID), com.facebook.ads.AdSize.BANNER_HEIGHT_50)
        this.facebookAdView = adView
        adView.loadAd()
        return adView
    }

    /**
     * Releases each banner type that has been created; a null field is skipped.
     */
    fun destroy() {
        adView?.destroy()
        facebookAdView?.destroy()
    }
}
