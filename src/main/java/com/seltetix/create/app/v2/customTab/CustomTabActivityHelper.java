package com.seltetix.create.app.v2.customTab;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens links in a custom tab of the device's browser, coloured like the app's tabs; when no
 * browser on the device supports custom tabs, the fallback opens the link.
 */
public class CustomTabActivityHelper {

    public static void openCustomTab(Activity activity, String tabColorCode, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        try {
            builder.setToolbarColor(Color.parseColor(tabColorCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    /** Opens the link when no browser supports custom tabs. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
