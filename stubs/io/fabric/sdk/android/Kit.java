// Stand-in for Fabric (io.fabric.sdk.android.Kit): the base type of kits passed to Fabric.with.
package io.fabric.sdk.android;

/** A Fabric add-on such as Crashlytics. */
public abstract class Kit {
}
