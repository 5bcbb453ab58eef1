// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): FirebaseRemoteConfigSettings.
package com.google.firebase.remoteconfig;

/** Remote Config settings; the stand-in never fetches, so none of them has an effect. */
public final class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {

        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
