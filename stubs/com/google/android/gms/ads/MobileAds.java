// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): initialisation that contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;

/** SDK entry point; this stand-in has no ad server to set up. */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
