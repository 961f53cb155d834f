/*
 * Drives the social web link module (configuration key "152") in Robolectric on top of
 * BackendTestBase. Each test starts the app, has the home activity route the module through
 * myListener, and then opens the activity that home started. The tests check three things: the
 * module's link loads in the screen's WebView; an ftp link goes to a browser registered in the
 * package manager; and when the backend is down an alert appears, and its OK button finishes the
 * screen.
 */
package com.seltetix.create.app.v2.social_web_link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Test;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SocialWebLinkTest extends BackendTestBase {

    /**
     * Relies on startApp having filled GlobalSingleton's module configuration list, because the
     * module is looked up there by the key "152". The activity that myListener asks home to start
     * is then opened with open().
     */
    private Activity openFollowUs() {
        Activity home = startApp();
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("152"), false);
        return open(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theModulesLinkOpensInTheWebView() {
        Activity screen = openFollowUs();
        WebView web = screen.findViewById(R.id.social_webview);

        // The URL is loaded only after the module's content arrives from the backend stub, so a
        // single check could run too early; waitFor polls until a URL has been loaded.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://social.example.com/createapp", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anFtpLinkOpensInTheInstalledBrowser() throws Exception {
        // Edits module 152's content before the app starts, so the screen receives an ftp URL
        // instead of the one from the test content.
        useEditedContent(content -> module(content, "152").getAsJsonObject("content").addProperty("url", "ftp://files.example.com/menu.txt"));
        // Registers a fake browser activity with a MAIN/LAUNCHER filter in Robolectric's package
        // manager, so the screen has an installed package to target; the package assertion below
        // expects exactly this one.
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName chrome = new ComponentName("com.android.chrome", "com.android.chrome.Main");
        shadowOf(packages).addActivityIfNotPresent(chrome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packages).addIntentFilterForActivity(chrome, launcher);

        Activity screen = openFollowUs();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can still
        // take it on the next line.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("com.android.chrome", browser.getPackage());
        assertEquals("ftp://files.example.com/menu.txt", browser.getDataString());
    }

    @Test
    public void aFailedRequestShowsTheErrorAndOkClosesTheScreen() {
        Activity home = startApp();
        // The backend is stopped after startApp, so the app configuration is already loaded but
        // the module's own request fails. openFollowUs cannot be used here, because it would have
        // to be stopped between startApp and myListener.
        stub.stop();
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("152"), false);
        Activity screen = open(shadowOf(home).getNextStartedActivity());

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping OK is expected to finish the screen, and isFinishing turns true once finish has
        // been called.
        waitFor(screen::isFinishing);
    }
}
