// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): banner sizes.
package com.google.android.gms.ads;

/** A banner size; only the smart banner (full width, height by screen) is offered. */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
