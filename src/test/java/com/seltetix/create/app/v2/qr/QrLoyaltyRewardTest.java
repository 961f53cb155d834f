/*
 * Tests the QR loyalty card module end to end. Each test opens the module from the home screen,
 * taps Scan and hands back a faked scanner result, then reads the card's stars from its grid. The
 * star count is the sum of each StarDetail's type over the grid's items. Opening the module a
 * second time checks that the count holds when the card is loaded again.
 */
package com.seltetix.create.app.v2.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class QrLoyaltyRewardTest extends BackendTestBase {

    private Activity openModule() {
        // Both permissions are granted before the app starts, so the module finds them already
        // held when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = startApp();
        // Every module in the list is checked, and each one whose identifier is qr_loyalty is
        // launched through the home screen's listener.
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("qr_loyalty".equals(module.getIdentifier())) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        // The activity that the listener started is taken from the home screen's shadow and driven
        // through its lifecycle by open.
        final Activity card = open(shadowOf(home).getNextStartedActivity());
        // Waits until the grid has items, so that stars() does not read an unloaded card as "0/0".
        waitFor(() -> grid(card).getAdapter().getCount() > 0);
        return card;
    }

    private static GridView grid(Activity card) {
        return card.findViewById(R.id.gridView2);
    }

    /** "earned/stars" as the card's grid shows them. */
    private static String stars(Activity card) {
        // For items with types 1, 0 and 0, earned is 1 and the result is "1/3".
        int earned = 0;
        for (int i = 0; i < grid(card).getAdapter().getCount(); i++) {
            earned += ((StarDetail) grid(card).getAdapter().getItem(i)).getType();
        }
        return earned + "/" + grid(card).getAdapter().getCount();
    }

    /** Taps "Scan", and the scanner hands back its result (or its cancel) as the platform does. */
    private static void scan(Activity card, int resultCode, String contents) {
        card.findViewById(R.id.reward_qr_button).performClick();
        // The scanner's launch is taken from the queue of activities started for a result. The
        // next line checks its component, so any other launch fails the test here.
        ShadowActivity.IntentForResult scanner = shadowOf(card).getNextStartedActivityForResult();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scanner.intent.getComponent().getClassName());
        // A null contents sends no data intent, as a cancelled scan does. Otherwise the text goes
        // under the scanner library's result extra.
        shadowOf(card).receiveResult(scanner.intent, resultCode, contents == null ? null : new Intent().putExtra(Intents.Scan.RESULT, contents));
    }

    @Test
    public void aScannedCodeAddsAStar() {
        Activity card = openModule();
        // A fresh card has three slots and none earned.
        assertEquals("0/3", stars(card));

        // The code arrives inside a link's query, and the card still accepts it.
        scan(card, Activity.RESULT_OK, "https://shop.example/loyalty?code=LUNCH-2024");
        waitFor(() -> stars(card).equals("1/3"));
        // A newly opened card shows the same count, so the star outlives this screen.
        assertEquals("1/3", stars(openModule()));
    }

    @Test
    public void aCancelledScanOrAForeignCodeAddsNoStar() {
        Activity card = openModule();
        // Neither of these scans may add a star.
        scan(card, Activity.RESULT_CANCELED, null);
        scan(card, Activity.RESULT_OK, "SOMETHING-ELSE");

        // The dialog waited for here is the refusal of the second scan's foreign code.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("The secret code is wrong.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
        assertEquals("0/3", stars(card));
        assertEquals("0/3", stars(openModule()));
    }

    @Test
    public void aFullCardIsRedeemedAndScanningStartsAgain() {
        Activity card = openModule();
        // The count is checked after every accepted scan: 1/3, then 2/3, then 3/3. Each expected
        // value is copied into a final local so the lambda can read it.
        for (int i = 1; i <= 3; i++) {
            scan(card, Activity.RESULT_OK, "LUNCH-2024");
            final String expected = i + "/3";
            waitFor(() -> stars(card).equals(expected));
        }
        // A full card hides the Scan button.
        assertEquals(View.GONE, card.findViewById(R.id.reward_qr_button).getVisibility());

        card.findViewById(R.id.redeem_button).performClick();
        // Redeem asks for confirmation first, and its positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stars(card).equals("0/3"));
        // The success dialog offers sharing, and the card is empty again both here and when it is
        // reopened.
        Dialog shared = ShadowDialog.getLatestDialog();
        assertEquals("Successfully rewarded.", ((TextView) shared.findViewById(R.id.textView1)).getText().toString());
        assertEquals(View.VISIBLE, shared.findViewById(R.id.share_facebook).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.reward_qr_button).getVisibility());
        assertEquals("0/3", stars(openModule()));
    }
}
