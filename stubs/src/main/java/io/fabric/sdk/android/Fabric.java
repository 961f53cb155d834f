package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the retired Fabric SDK (crash-report service, not served by any registry): it only
 * remembers the kits it was started with.
 */
public class Fabric {

    private static Kit[] kits = new Kit[0];

    public static void with(Context context, Kit... started) {
        kits = started;
    }
}
