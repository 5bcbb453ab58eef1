// Stand-in for Fabric (io.fabric.sdk.android.Fabric): accepts kits and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

/** Entry point that real Fabric uses to start its kits; here no kit reports anywhere. */
public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
