/*
 * Tests the tell-a-friend module against the backend stub. The module is found by its identifier
 * "tell_a_friend" and is treated as ready once the email option becomes visible. The tests cover
 * which sharing options the server's item list turns on, that the list is requested once whether
 * storage permission is granted before or after opening, and what each option starts: an email
 * chooser, WhatsApp or a missing-app toast, the Facebook share dialog, and the Twitter and
 * LinkedIn sign-in failures.
 */
package com.seltetix.create.app.v2.tellafriend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonArray;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

public class TellaFriendTest extends BackendTestBase {

    /**
     * Both permissions are granted before the app starts so the screen does not stop to ask for
     * them. If no module has the identifier, nothing is started and open() gets no intent.
     */
    private Activity openModule() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("tell_a_friend".equals(module.getIdentifier())) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        final Activity screen = open(shadowOf(home).getNextStartedActivity());
        // The email option becomes visible only once the sharing options have come back from the
        // server, so waiting for it marks the screen as loaded.
        waitFor(() -> screen.findViewById(R.id.email).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void waitForToast(String text) {
        // Polls because a toast may be shown only after a background sign-in attempt fails.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onlyTheSharingWaysTheServerListsAreShown() throws Exception {
        useEditedContent(content -> {
            // Index 4 is removed before index 2, so the first removal does not shift the element
            // the second one targets.
            JsonArray ways = module(content, "143").getAsJsonObject("content").getAsJsonArray("items");
            ways.remove(4);
            ways.remove(2);
        });

        Activity screen = openModule();
        // With those two items gone, only these three options stay visible and the four others are
        // set to GONE rather than INVISIBLE.
        int[] shown = {R.id.email, R.id.facebook, R.id.LinkedIn};
        int[] hidden = {R.id.twitter, R.id.whatsapp, R.id.Weibo, R.id.Googleplus};
        for (int id : shown) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        for (int id : hidden) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
    }

    @Test
    public void theScreenAsksForItsSharingWaysOnceWhetherThePermissionIsGrantedBeforeOrAfter() throws Exception {
        // Reads ApiClient's private static EXECUTOR by reflection and counts its completed tasks
        // to see how many requests the screen made; the cast requires the field to hold a
        // ThreadPoolExecutor.
        Field executor = ApiClient.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor calls = (ThreadPoolExecutor) executor.get(null);
        // The first pass grants the permission before opening; the second denies it and then
        // grants it through the result callback.
        for (boolean grantedBefore : new boolean[]{true, false}) {
            if (grantedBefore) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            Activity home = startApp();
            // Waiting before the count is taken keeps startApp's own requests out of the
            // difference measured below.
            waitForAnswers();
            long before = calls.getCompletedTaskCount();
            for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
                if ("tell_a_friend".equals(module.getIdentifier())) {
                    ((HomeBaseActivity) home).myListener(module, false);
                }
            }
            Activity screen = open(shadowOf(home).getNextStartedActivity());
            if (!grantedBefore) {
                // Delivers a grant straight to the screen's callback with request code 101, as if
                // the user had accepted the prompt.
                screen.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            waitFor(() -> screen.findViewById(R.id.email).getVisibility() == View.VISIBLE);
            // After all answers are in, exactly one more completed task means the list was
            // requested once, not zero times and not again after the grant.
            waitForAnswers();
            assertEquals(1, calls.getCompletedTaskCount() - before);
        }
    }

    @Test
    public void eMailOpensTheComposerWithTheModulesMessageAndLink() {
        Activity screen = openModule();
        screen.findViewById(R.id.email).performClick();

        // The email option starts a chooser; the actual send intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"friend@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("I use this app for my coffee stamps. Get it here:\n\nhttps://app.example/get", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void whatsAppSharesThroughItsAppOrSaysItIsMissing() {
        Activity screen = openModule();
        screen.findViewById(R.id.whatsapp).performClick();
        // Without a package named com.whatsapp installed, the click only shows this toast and
        // starts nothing.
        assertEquals("WhatsApp is not installed.", ShadowToast.getTextOfLatestToast());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // After the package is installed, the same click starts a share intent aimed at it, and
        // its text differs from the email message.
        shadowOf(screen.getPackageManager()).installPackage(whatsApp);
        screen.findViewById(R.id.whatsapp).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Create App\nTry this app:\nhttps://app.example/get", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void facebookOpensItsShareDialogWithTheModulesLink() {
        Activity screen = openModule();
        screen.findViewById(R.id.facebook).performClick();

        Intent dialog = shadowOf(screen).getNextStartedActivity();
        // The Facebook share dialog starts FacebookActivity, and the module's link arrives inside
        // the METHOD_ARGS bundle under params, then link.
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        assertEquals("https://app.example/get", dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link"));
    }

    @Test
    public void twitterAndLinkedInHandOverToTheirSignInServices() {
        Activity screen = openModule();
        screen.findViewById(R.id.twitter).performClick();
        // Twitter sign-in cannot complete in the test, and the screen reports the failure with
        // this toast.
        waitForToast("Could not sign in to Twitter.");

        screen.findViewById(R.id.LinkedIn).performClick();
        waitForToast("Could not reach LinkedIn. Please check the date, time and time zone of this device.");
        // After the LinkedIn failure, the screen also opens the date settings with
        // startActivityForResult, which matches the advice in the toast.
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_DATE_SETTINGS, settings.intent.getAction());
    }
}
