/*
 * Loads and shows full-screen interstitial ads from AdMob or Facebook Audience Network, chosen on
 * each call by a Remote Config string. Callers preload with loadInterstitial, then call
 * showInterstitial with the action to continue with. That closeListener runs when the ad is
 * dismissed, errors, is not ready, or is skipped by the frequency check. Each show call first
 * calls CycleCounter.next, then shows an ad only when AppPreferences.getAdsRunCount() modulo
 * CycleCounter.interval equals 1. After a dismissal or an unready ad, a fresh ad is loaded for the
 * next show.
 */
package com.ralnelin.whatsapp.cleaner.ads

import android.content.Context
import com.ralnelin.whatsapp.cleaner.R
import com.ralnelin.whatsapp.cleaner.utils.AppPreferences
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class InterstitialAdManager {
    private var admobInterstitial: InterstitialAd? = null
    private var facebookInterstitial: com.facebook.ads.InterstitialAd? = null
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    fun showInterstitial(context: Context, closeListener: () -> Unit) {
        try {
            val provider = remoteConfig.getString(context.getString(R.string.ads_provider))
            
            when (provider) {
                context.getString(R.string.ads_provider_admob) -> showAdmob(context, closeListener)
                context.getString(R.string.ads_provider_facebook) -> showFacebook(context, closeListener)
                else -> showFacebook(context, closeListener)
            }
        } catch (e: Exception) {
            // Fallback to Facebook if there's an issue with Remote Config
            showFacebook(context, closeListener)
        }
    }

    fun destroy() {
        facebookInterstitial?.destroy()
    }

    /**
     * Uses the same provider comparison as showInterstitial, and each provider keeps its own ad
     * object. A preload only helps if the later show picks the same provider.
     */
    fun loadInterstitial(context: Context) {
        try {
            val provider = remoteConfig.getString(context.getString(R.string.ads_provider))
            
            when (provider) {
                context.getString(R.string.ads_provider_admob) -> loadAdmob(context)
                context.getString(R.string.ads_provider_facebook) -> loadFacebook(context)
                else -> loadFacebook(context)
            }
        } catch (e: Exception) {
            loadAdmob(context)
        }
    }

    /**
     * Creates a new AdMob ad on every call. If loading fails, the field is nulled, so later
     * showAdmob calls pass straight to closeListener until loadInterstitial runs again.
     */
    private fun loadAdmob(context: Context) {
        try {
            admobInterstitial = InterstitialAd(context)
            admobInterstitial?.adUnitId = context.getString(R.string.interstitialAdmobID)
            admobInterstitial?.loadAd(AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build())
            admobInterstitial?.adListener = object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    admobInterstitial = null
                }
            }
        } catch (e: Exception) {}
    }

    private fun loadFacebook(context: Context) {
        try {
            // The previous Facebook ad is destroyed before its replacement is created.
            facebookInterstitial?.destroy()
            facebookInterstitial = com.facebook.ads.InterstitialAd(context, context.getString(R.string.interstitialFacebookID))
            facebookInterstitial?.loadAd()
        } catch (e: Exception) {}
    }

    private fun showAdmob(context: Context, closeListener: () -> Unit) {
        CycleCounter.next()
        try {
            // For example, with an interval of 3, run counts 1, 4 and 7 reach the ad. Counts 2 and
            // 3 give remainders 2 and 0 and resume the caller at once.
            if (AppPreferences.getAdsRunCount() % CycleCounter.interval != 1) {
                closeListener.invoke()
                return
            }

            if (admobInterstitial == null) {
                closeListener.invoke()
                return
            }

            if (admobInterstitial?.isLoaded == true) {
                admobInterstitial?.show()
                // This replaces the listener set in loadAdmob. On close it resumes the caller
                // first, then preloads the next ad.
                admobInterstitial?.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        closeListener.invoke()
                        loadAdmob(context)
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        closeListener.invoke()
                    }
                }
            } else {
                // The call does not wait for a pending load. The caller continues at once, and a
                // new ad object replaces the unfinished one.
                closeListener.invoke()
                loadAdmob(context)
            }
        } catch (e: Exception) {
            // When the SDK throws, the caller's flow still continues and a reload is attempted.
            closeListener.invoke()
            loadAdmob(context)
        }
    }

    private fun showFacebook(context: Context, closeListener: () -> Unit) {
        CycleCounter.next()
        try {
            if (AppPreferences.getAdsRunCount() % CycleCounter.interval != 1) {
                closeListener.invoke()
                return
            }

            // Unlike the AdMob path, a missing Facebook ad starts a load here.
            if (facebookInterstitial == null) {
                closeListener.invoke()
                loadFacebook(context)
                return
            }

            if (facebookInterstitial?.isAdLoaded == true) {
                facebookInterstitial?.show()
                facebookInterstitial?.setAdListener(object : InterstitialAdListener {
                    override fun onLoggingImpression(ad: Ad?) {}

                    override fun onInterstitialDisplayed(ad: Ad?) {}

                    override fun onAdClicked(ad: Ad?) {}

                    override fun onAdLoaded(ad: Ad?) {}

                    // An error after show resumes the caller but does not start a reload.
                    override fun onError(ad: Ad?, error: AdError?) {
                        closeListener.invoke()
                    }

                    override fun onInterstitialDismissed(ad: Ad?) {
                        closeListener.invoke()
                        loadFacebook(context)
                    }
                })
            } else {
                closeListener.invoke()
                loadFacebook(context)
            }
        } catch (e: Exception) {
            closeListener.invoke()
            loadFacebook(context)
        }
    }
}
