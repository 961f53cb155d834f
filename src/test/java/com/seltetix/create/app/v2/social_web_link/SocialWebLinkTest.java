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
import org.robolectric.shadows.ShadowAlertDialog;

public class SocialWebLinkTest extends BackendTestBase {

    private Activity openFollowUs() {
        Activity home = startApp();
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("152"), false);
        return open(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theModulesLinkOpensInTheWebView() {
        Activity screen = openFollowUs();
        WebView web = screen.findViewById(R.id.social_webview);

        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://social.example.com/createapp", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aFailedRequestShowsTheErrorAndOkClosesTheScreen() {
        Activity home = startApp();
        stub.stop();
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("152"), false);
        Activity screen = open(shadowOf(home).getNextStartedActivity());

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }
}
