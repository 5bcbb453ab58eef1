// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener): ad lifecycle callbacks.
package com.google.android.gms.ads;

/** Callbacks for an ad's lifecycle; all do nothing unless overridden. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
