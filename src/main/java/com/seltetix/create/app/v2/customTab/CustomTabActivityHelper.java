package com.seltetix.create.app.v2.customTab;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens links in a Custom Tab tinted with the app's colour, or through the fallback when no
 * browser on the device offers Custom Tabs.
 */
public class CustomTabActivityHelper {

    /** Opens the uri in a Custom Tab whose toolbar has the colour (kept as is when malformed). */
    public static void openCustomTab(Activity activity, String colorCode, Uri uri, CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            return;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        try {
            builder.setToolbarColor(Color.parseColor(colorCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    /** Opens the uri when Custom Tabs are not available. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
