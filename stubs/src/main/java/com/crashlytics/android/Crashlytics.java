package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the retired Crashlytics crash-report service (no registry serves it): the kit only
 * writes the reported exception to the log.
 */
public class Crashlytics extends Kit {

    /**
     * Crashlytics records the exception as a non-fatal report to upload; this stub only writes it
     * to the log.
     */
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "exception reported", throwable);
    }
}
