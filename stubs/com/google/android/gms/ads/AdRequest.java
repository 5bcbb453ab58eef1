// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest): an ad request and its error codes.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** What loadAd asks for; in this stand-in no request is ever filled. */
public final class AdRequest {

    /** The ad server had no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Set<String> testDevices;

    private AdRequest(Set<String> testDevices) {
        this.testDevices = Collections.unmodifiableSet(testDevices);
    }

    public Set<String> getTestDevices() {
        return testDevices;
    }

    public static final class Builder {

        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashSet<>(testDevices));
        }
    }
}
