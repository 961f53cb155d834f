/*
 * Checks the newsletter form that module 151 opens. The form checks name and email on the device,
 * and a valid pair goes to the server, whose answer appears in an AlertDialog. join fills the
 * form, submits it and returns that dialog's message, and ok dismisses the dialog. Together they
 * let a test chain submissions in order.
 */
package com.seltetix.create.app.v2.newsletter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewsLetterTest extends BackendTestBase {

    private Activity screen;
    private EditText name;
    private EditText email;

    @Before
    public void openNewsletter() {
        Activity home = startApp();
        ((HomeBaseActivity) home).myListener(GlobalSingleton.getInstance().getAppModuleConfigList().get("151"), false);
        screen = open(shadowOf(home).getNextStartedActivity());
        name = screen.findViewById(R.id.mNameEditText);
        email = screen.findViewById(R.id.mEmailEditText);
    }

    /** Fills in the form, taps Join and returns the message of the dialog that the answer shows. */
    private String join(String nameText, String emailText) {
        // Clearing old dialogs first means the wait below can only be met by a dialog from this
        // submission.
        ShadowAlertDialog.reset();
        name.setText(nameText);
        email.setText(emailText);
        screen.findViewById(R.id.mSubmitButton).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void ok() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until the dialog is gone lets later assertions see the state its button left.
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void theFormRefusesAnEmptyNameAndAMalformedEmail() {
        email.setText("ann@example.com");
        screen.findViewById(R.id.mSubmitButton).performClick();
        // This is a field error, not a dialog, so the test reads getError instead of calling join.
        assertEquals("Please enter your name.", String.valueOf(name.getError()));

        name.setText("Ann");
        email.setText("ann@example");
        screen.findViewById(R.id.mSubmitButton).performClick();
        assertEquals(screen.getString(R.string.validEmailRequired), String.valueOf(email.getError()));

        // nothing was sent: the address is still new to the server
        assertEquals("Thank you, Ann: ann@example.com is now subscribed to the newsletter.", join("Ann", "ann@example.com"));
    }

    @Test
    public void aNewAddressIsSubscribedWithTheServersMessageAndOkClearsTheForm() {
        // The address is sent with spaces around it, yet the message shows it without them.
        assertEquals("Thank you, Ann: ann@example.com is now subscribed to the newsletter.", join("Ann", " ann@example.com "));
        ok();

        // OK after a success empties both fields.
        assertEquals("", name.getText().toString());
        assertEquals("", email.getText().toString());
    }

    @Test
    public void anAddressAlreadySubscribedIsReported() {
        join("Ann", "ann@example.com");
        ok();

        // The same address in a different case counts as already subscribed, and the message
        // repeats the address as typed.
        assertEquals("ANN@example.com is already subscribed to the newsletter.", join("Annie", "ANN@example.com"));
        ok();
        // After this answer, OK leaves the form filled, unlike after a success.
        assertEquals("Annie", name.getText().toString());
    }

    @Test
    public void whenTheServerCannotBeReachedTheErrorIsShownAndTheFormCanBeSentAgain() {
        // With the stub stopped, the request cannot connect.
        stub.stop();

        assertEquals("Something went wrong. Please try again.", join("Ann", "ann@example.com"));
        // The submit button is enabled again after the failure, so the form can be resent.
        assertTrue(screen.findViewById(R.id.mSubmitButton).isEnabled());
    }
}
