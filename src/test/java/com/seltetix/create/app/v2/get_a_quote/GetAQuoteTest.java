/*
 * Drives the quote screen end to end: openQuote starts the app, launches the module whose
 * identifier is get_a_quote from the home, and waits for the service spinner's adapter. The tests
 * then pick spinner rows with choose, type parcel sizes with fill, and read each answer through
 * submit. Each answer the tests read, whether a price, a server message or a form error, comes in
 * a dialog with a tv_amount text and an OK button. submit reads that text and closes the dialog,
 * so the next submission starts with no answer open.
 */
package com.seltetix.create.app.v2.get_a_quote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GetAQuoteTest extends BackendTestBase {

    private Activity openQuote() {
        Activity home = startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("get_a_quote".equals(module.getIdentifier())) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        // The home starts the module's activity rather than showing it, so the test takes the next
        // started intent from the home's shadow and opens it itself.
        Activity screen = open(shadowOf(home).getNextStartedActivity());
        // The screen counts as ready only once the service spinner has an adapter, since choose
        // and the assertions read items through it.
        waitFor(() -> screen.findViewById(R.id.service_spinner) != null
                && ((MaterialSpinner) screen.findViewById(R.id.service_spinner)).getAdapter() != null);
        return screen;
    }

    /** Chooses list item index of the spinner (row index + 1, after the hint). */
    private static void choose(Activity screen, int spinner, int index) {
        ((MaterialSpinner) screen.findViewById(spinner)).setSelection(index + 1, false);
        // The condition is already true, so this returns after one check; it gives waitFor's
        // processing a turn so the selection's effects show before the next step.
        waitFor(() -> true);
    }

    /**
     * Sets all four size fields, weight first; an empty string leaves a field blank, which the
     * form-validation test relies on.
     */
    private static void fill(Activity screen, String weight, String length, String width, String height) {
        ((EditText) screen.findViewById(R.id.et_weight)).setText(weight);
        ((EditText) screen.findViewById(R.id.et_lenght)).setText(length);
        ((EditText) screen.findViewById(R.id.et_width)).setText(width);
        ((EditText) screen.findViewById(R.id.et_height)).setText(height);
    }

    /** Taps the button and returns the text of the dialog that answers, closing it. */
    private static String submit(Activity screen) {
        // Keeping the latest dialog from before the click lets the wait tell a new answer apart
        // from one an earlier submit left behind.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.get_a_quote_button).performClick();
        // tv_amount is checked as well, because only the answer dialog has that text; any other
        // new dialog does not end the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString();
        // Closing the dialog here keeps calls independent: a second submit in the same test waits
        // for a dialog other than this one.
        dialog.findViewById(R.id.btn_ok).performClick();
        return text;
    }

    @Test
    public void theSpinnersOfferTheServicesOriginsAndDestinationsAndAnOriginWithoutPickUpIsRefused() {
        Activity screen = openQuote();
        MaterialSpinner service = screen.findViewById(R.id.service_spinner);
        MaterialSpinner origin = screen.findViewById(R.id.origin_spinner);
        assertEquals(3, service.getAdapter().getCount());
        // Through getItemAtPosition the hint sits at -1 and row 1 is Economy, so rows count from 0
        // after the hint, the same rows that choose reaches with index + 1.
        assertEquals("Service type", service.getItemAtPosition(-1));
        assertEquals("Economy", ((DestinationResponse.Service) service.getItemAtPosition(1)).getServiceName());
        assertEquals(5, origin.getAdapter().getCount());
        assertEquals("Jakarta", origin.getItemAtPosition(3));
        assertEquals("Bangkok", ((MaterialSpinner) screen.findViewById(R.id.destination_spinner)).getItemAtPosition(2));

        // Bangkok is a destination but no origin: the contact dialog, whose OK puts the hint back
        choose(screen, R.id.origin_spinner, 2);
        // The dialog is read without waiting, so it must already be showing when choose returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.contact_dpex), ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // Position 0 is the hint, so the refused origin is cleared rather than kept.
        assertEquals(0, origin.getSelectedItemPosition());
    }

    @Test
    public void twoParcelsArePricedFromTheRateTableByTheGreaterOfActualAndVolumetricWeight() {
        Activity screen = openQuote();
        // Rows 0, 0 and 2 select Express, Singapore and Bangkok, the route priced below.
        choose(screen, R.id.service_spinner, 0);
        choose(screen, R.id.origin_spinner, 0);
        choose(screen, R.id.destination_spinner, 2);

        // Express Singapore - Bangkok: 20 + 8.5 per kg; 3 kg actual beats 0.2 kg volumetric
        fill(screen, "3", "10", "10", "10");
        // Trace: volumetric 10 x 10 x 10 / 5000 = 0.2 kg is below 3 kg actual, so 20 + 3 x 8.5 =
        // 45.50.
        assertEquals("USD 45.50", submit(screen));
        // 50 x 40 x 30 / 5000 = 12 kg volumetric beats 2 kg actual
        fill(screen, "2", "50", "40", "30");
        // Trace: 12 kg beats 2 kg, so 20 + 12 x 8.5 = 122.00; this fill overwrites all four fields
        // of the first.
        assertEquals("USD 122.00", submit(screen));

        // no Economy rate to Jakarta: the server's message
        choose(screen, R.id.service_spinner, 1);
        choose(screen, R.id.destination_spinner, 3);
        // The text is the server's own wording, shown in the same dialog that shows prices.
        assertEquals("This service has no rate from Singapore to Jakarta.", submit(screen));
    }

    @Test
    public void noServiceOrAnEmptyWeightIsRefusedOnTheForm() {
        Activity screen = openQuote();
        // Service is checked before weight: with no spinner chosen, the blank weight goes
        // unreported.
        fill(screen, "", "10", "10", "10");
        assertEquals(screen.getString(R.string.select_service_type), submit(screen));

        choose(screen, R.id.service_spinner, 0);
        choose(screen, R.id.origin_spinner, 0);
        choose(screen, R.id.destination_spinner, 2);
        // The fields still hold the blank weight from the first fill, so once the route is
        // complete the weight rule is the one that fails.
        assertEquals(screen.getString(R.string.enter_valid_weight), submit(screen));
    }
}
