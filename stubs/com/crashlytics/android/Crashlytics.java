// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): a kit that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Crash-reporting kit; this stand-in sends no reports. */
public class Crashlytics extends Kit {

    public Crashlytics() {
    }
}
