package com.seltetix.create.app.v2.customTab;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a web page in a Custom Tab tinted with the given colour, or hands it to the fallback when
 * no browser on the device offers Custom Tabs.
 */
public class CustomTabActivityHelper {

    public static void openCustomTab(Activity activity, String toolbarColor, Uri uri, CustomTabFallback fallback) {
        // Null when no installed browser supports Custom Tabs.
        String packageName = CustomTabsClient.getPackageName(activity, null);
        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
            // With no fallback, nothing opens.
            return;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // A colour that fails to parse, null included, is only logged. The tab then opens with its
        // default toolbar colour.
        try {
            builder.setToolbarColor(Color.parseColor(toolbarColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CustomTabsIntent customTabsIntent = builder.build();
        // Pinning the package opens the page in the browser found above rather than in a chooser.
        customTabsIntent.intent.setPackage(packageName);
        customTabsIntent.launchUrl(activity, uri);
    }

    /** Opens the page another way when Custom Tabs are not available. */
    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }
}
