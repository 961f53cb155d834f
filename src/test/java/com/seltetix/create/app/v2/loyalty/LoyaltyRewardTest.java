/*
 * Exercises the stamp card that the loyalty module opens. openModule launches it from the home and
 * waits for the star grid's adapter. enterCode taps a star and types a code into the dialog that
 * follows, and stars and message read back the card and the latest dialog. Reopening the module
 * after a change shows what was kept beyond the current screen. One test instead corrupts colour
 * and opacity values in the shared app configuration and checks that the screen still lays out.
 */
package com.seltetix.create.app.v2.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.loyalty.model.StarDetail;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class LoyaltyRewardTest extends BackendTestBase {

    private Activity openModule() {
        Activity home = startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("loyalty".equals(module.getIdentifier())) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        // The home starts the module's activity; the test opens that intent itself and waits for
        // the grid's adapter before anything reads stars.
        final Activity card = open(shadowOf(home).getNextStartedActivity());
        waitFor(() -> grid(card).getAdapter() != null);
        return card;
    }

    private static GridView grid(Activity card) {
        return card.findViewById(R.id.gridView1);
    }

    /** "earned/stars" as the card's grid shows them. */
    private static String stars(Activity card) {
        // Each StarDetail's getType is added up as the earned count, and the adapter's item count
        // is the total, so types 1, 0, 0 read as 1/3.
        int earned = 0;
        for (int i = 0; i < grid(card).getAdapter().getCount(); i++) {
            earned += ((StarDetail) grid(card).getAdapter().getItem(i)).getType();
        }
        return earned + "/" + grid(card).getAdapter().getCount();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Answers come either as AlertDialogs or as custom dialogs with a textView1, so both kinds
        // are read.
        if (dialog instanceof AlertDialog) {
            // A dismissed dialog reads as empty, so a waitFor on message() passes only while a
            // dialog with that text is showing.
            return dialog.isShowing() ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
        }
        TextView text = dialog.findViewById(R.id.textView1);
        return text != null && dialog.isShowing() ? text.getText().toString() : "";
    }

    /** Taps a star and enters the code in the secret-code dialog. */
    private static void enterCode(Activity card, String code) {
        // Position 0 is tapped every time, even on a card that already has stars; the full-card
        // test shows any star reaches the code dialog.
        grid(card).performItemClick(null, 0, 0);
        // The latest AlertDialog is the secret-code prompt, and its custom view is cast straight
        // to EditText.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theRightSecretCodeAddsAStarToTheCard() {
        Activity card = openModule();
        assertEquals("Coffee card", ((TextView) card.findViewById(R.id.textView1)).getText().toString());
        assertEquals("0/3", stars(card));
        // The redeem button starts disabled on an empty card.
        assertTrue(!card.findViewById(R.id.redeem_button).isEnabled());

        enterCode(card, "4711");
        waitFor(() -> message().equals("You have collected a star."));
        assertEquals("1/3", stars(card));
        // A fresh openModule reads the card again after a new start, so 1/3 there shows the star
        // was stored, not just drawn.
        assertEquals("1/3", stars(openModule()));
        // the server checks the code: the device is never given it
        assertNull(((LoyaltyRewardActivity) card).secret_code_orignal);
    }

    @Test
    public void aMalformedColourOrOpacityInTheConfigurationLeavesTheScreenOpen() throws Exception {
        // An empty navigationBarColor is written into appConfig before startApp, so the screen is
        // built with a colour it cannot parse.
        useEditedContent(content -> content.getAsJsonObject("app").getAsJsonObject("appConfig").addProperty("navigationBarColor", ""));
        Activity card = openModule();
        // A positive redeem-button height shows the screen got through layout instead of stopping
        // on the colour.
        assertTrue(card.findViewById(R.id.redeem_button).getLayoutParams().height > 0);

        // an opacity that is no number, read once the screen is open
        Field opacity = AppConfigModel.class.getDeclaredField("tabColorOpacity");
        // Reflection writes 0.9x straight into the field of the config object held by
        // GlobalSingleton, after the screen is already open.
        opacity.setAccessible(true);
        opacity.set(GlobalSingleton.getInstance().getAppConfigModel(), "0.9x");
        RelativeLayout row = new RelativeLayout(card);
        TextView text = new TextView(card);
        // The view starts 10 pixels high, so a height above 10 afterwards shows setTextViewColor
        // still reached its layout change despite the bad opacity.
        row.addView(text, new RelativeLayout.LayoutParams(100, 10));
        ((ModuleBaseActivity) card).setTextViewColor(text);
        assertTrue(text.getLayoutParams().height > 10);
    }

    @Test
    public void aWrongSecretCodeIsRefusedAndAddsNoStar() {
        Activity card = openModule();
        enterCode(card, "1234");

        waitFor(() -> message().equals("The secret code is wrong."));
        assertEquals("0/3", stars(card));
        // Reopening shows that the wrong code stored nothing either.
        assertEquals("0/3", stars(openModule()));
    }

    @Test
    public void aFullCardTakesNoMoreStarsAndIsRedeemedToStartAgain() {
        Activity card = openModule();
        // Each round waits for its own count, 1/3, 2/3 and then 3/3, so the next tap never runs
        // ahead of the previous answer.
        for (int i = 1; i <= 3; i++) {
            enterCode(card, "4711");
            final String expected = i + "/3";
            waitFor(() -> stars(card).equals(expected));
        }
        assertTrue(card.findViewById(R.id.redeem_button).isEnabled());
        // A fourth code on a full card is refused, and the count stays at 3/3.
        enterCode(card, "4711");
        waitFor(() -> message().equals("Your card is full. Redeem your reward first."));
        assertEquals("3/3", stars(card));

        card.findViewById(R.id.redeem_button).performClick();
        // Redeeming asks for confirmation first, and its positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> message().equals("Successfully redeemed."));
        assertEquals("0/3", stars(card));
        assertEquals("0/3", stars(openModule()));
    }
}
