package com.ralnelin.whatsapp.cleaner.ads;

import com.ralnelin.whatsapp.cleaner.utils.AppPreferences;

/**
 * The cycle value is stored through AppPreferences rather than in a field; interval is a mutable
 * static shared by all callers.
 */
public class CycleCounter {

    public static int interval = 2;

    private CycleCounter() {

    }

    private static final CycleCounter instance = new CycleCounter();

    // Advances the stored cycle value, wrapping back to 0 after 4.
    public static void next() {
        AppPreferences.Companion.setAdsRunCount((AppPreferences.Companion.getAdsRunCount() + 1) % 5);
    }
}
