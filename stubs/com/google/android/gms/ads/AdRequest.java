// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): an ad request and its error codes.
package com.google.android.gms.ads;

/** What loadAd asks for; in this stand-in no request is ever filled. */
public final class AdRequest {
    /** The ad server had no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignores deviceId, while Google Mobile Ads makes that device receive test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
