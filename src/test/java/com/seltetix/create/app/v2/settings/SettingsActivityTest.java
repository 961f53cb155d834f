/*
 * Tests the settings module and the account screens reached from it: log-in, registration,
 * forgotten password, profile, password change and log-out. Most tests go from home to settings
 * through the module whose identifier is "setting", then open each following screen from the
 * intent the previous one started, via the tap helper. Server answers are read from the alert
 * dialogs the screens show, and nextDialog waits for a new one so an earlier message is never
 * taken as the answer to a later click. The field home is set by openSettings and read only by the
 * private-app test, which waits for that screen to finish.
 */
package com.seltetix.create.app.v2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsActivityTest extends BackendTestBase {

    private Activity home;

    /** The settings as the home screen's "Settings" module opens them. */
    private Activity openSettings() {
        home = startApp();
        // Searches the loaded module list for the settings module; if no module has the identifier
        // "setting", the loop starts nothing.
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("setting".equals(module.getIdentifier())) {
                ((HomeBaseActivity) home).myListener(module, false);
                break;
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    private static Activity tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The click must start an activity; its intent is taken from the clicked screen's shadow
        // and opened.
        return open(shadowOf(screen).getNextStartedActivity());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog other than the one shown before and returns it. */
    private static AlertDialog nextDialog(AlertDialog before) {
        // With before null any shown dialog passes; with an earlier dialog the condition holds
        // only once a different one is the latest, since the earlier one stays the latest until
        // then.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void logIn(Activity login, String email, String password) {
        type(login, R.id.login_email_edit_text, email);
        type(login, R.id.login_password_edit_text, password);
        login.findViewById(R.id.login_button).performClick();
    }

    /** Logs in as the content's user Ann from the settings and returns the settings shown then. */
    private Activity signedInSettings() {
        Activity login = tap(openSettings(), R.id.login_text_view);
        logIn(login, "ann@example.com", "annspassword");
        // After a good log-in the screen finishes and starts the settings, which are opened from
        // its started intent.
        waitFor(login::isFinishing);
        return open(shadowOf(login).getNextStartedActivity());
    }

    /** The registration form of the log-in screen, filled in and sent. */
    private static Activity register(ShadowActivity.IntentForResult request, String email) {
        Activity form = open(request.intent);
        type(form, R.id.user_name_edit_text, "Bo Chen");
        type(form, R.id.email_edit_text, email);
        type(form, R.id.user_password_edit_text, "bospassword");
        type(form, R.id.user_repassword_edit_text, "bospassword");
        ((CheckBox) form.findViewById(R.id.checkPrivacy)).setChecked(true);
        form.findViewById(R.id.register_button).performClick();
        return form;
    }

    @Test
    public void registeringANewUserLogsThemIn() {
        Activity login = tap(openSettings(), R.id.login_text_view);
        login.findViewById(R.id.tvRegister).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        Activity form = register(request, "bo@example.com");

        // Null is passed because no alert dialog was shown earlier in this test.
        AlertDialog created = nextDialog(null);
        assertEquals("Your account has been created.", message(created));
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        // The form's result code and intent are handed to the log-in screen by receiveResult; only
        // then does it start the settings opened next.
        shadowOf(login).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        Activity settings = open(shadowOf(login).getNextStartedActivity());
        assertEquals("Logout", text(settings, R.id.login_text_view));
        assertEquals("bo@example.com", SavedPreferences.getInstance().getStringValue("email"));
    }

    @Test
    public void registeringATakenEmailIsRefusedAndTheFormStaysUsable() {
        Activity login = tap(openSettings(), R.id.login_text_view);
        login.findViewById(R.id.tvRegister).performClick();
        // The address differs from Ann's only in case, and the test expects it to be refused as
        // taken.
        Activity form = register(shadowOf(login).getNextStartedActivityForResult(), "Ann@example.com");

        assertEquals(form.getString(R.string.error_message), message(nextDialog(null)));
        assertTrue(form.findViewById(R.id.register_button).isEnabled());
        assertFalse(form.isFinishing());
    }

    @Test
    public void logInWithAWrongPasswordShowsTheServersMessageAndWithTheRightOneTheSignedInSettings() {
        Activity login = tap(openSettings(), R.id.login_text_view);

        logIn(login, "ann@example.com", "not-her-password");
        assertEquals("The e-mail or the password is wrong.", message(nextDialog(null)));
        // After a wrong password the log-in screen stays open, so the right password is tried on
        // the same screen.
        assertFalse(login.isFinishing());

        logIn(login, "ann@example.com", "annspassword");
        waitFor(login::isFinishing);
        Activity settings = open(shadowOf(login).getNextStartedActivity());
        assertEquals("Logout", text(settings, R.id.login_text_view));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.profile_text_view).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.change_password_text_view).getVisibility());
    }

    @Test
    public void aLogInAskedForByAnotherModuleReturnsOkWithTheUserStored() {
        startApp();
        // The log-in screen is opened directly as another module would open it, with
        // IS_FROM_HOME_TAG false and the from_Food_Order extra, not from the settings.
        Activity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("IS_FROM_HOME_TAG", false).putExtra("from_Food_Order", true));

        logIn(login, "ann@example.com", "annspassword");
        waitFor(login::isFinishing);

        // Opened this way it returns RESULT_OK to its caller, and the stored e-mail and user id
        // "1" show that the user was saved.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("ann@example.com", SavedPreferences.getInstance().getStringValue("email"));
        assertEquals("1", ApiParameters.getAppUserId(login));
    }

    @Test
    public void forgotPasswordRefusesAnEmptyOrMalformedEmailAndAnswersAKnownOneWithTheServersMessage() {
        Activity forgot = tap(tap(openSettings(), R.id.login_text_view), R.id.tvForgotPassword);
        EditText email = forgot.findViewById(R.id.forgot_email_edit_text);
        View send = forgot.findViewById(R.id.forgot_password_button);

        send.performClick();
        assertEquals(forgot.getString(R.string.validEmailRequired), String.valueOf(email.getError()));
        email.setText("ann@example");
        // The earlier error is cleared so the next assertion sees an error set by the second
        // click, not the one left from the first; "ann@example", with no dot after the @, is
        // refused as well.
        email.setError(null);
        send.performClick();
        assertEquals(forgot.getString(R.string.validEmailRequired), String.valueOf(email.getError()));

        email.setText("ann@example.com");
        send.performClick();
        AlertDialog sent = nextDialog(null);
        assertEquals("A link to reset your password has been sent to ann@example.com.", message(sent));
        // the screen stays until the message is read
        assertFalse(forgot.isFinishing());
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(forgot::isFinishing);
    }

    @Test
    public void myProfileShowsTheStoredNameNumberAndEmailAndSavesAChange() {
        Activity settings = signedInSettings();
        Activity profile = tap(settings, R.id.profile_text_view);
        // The profile fields are filled after a load, so the name is awaited before the number and
        // e-mail are checked.
        waitFor(() -> "Ann Lee".equals(text(profile, R.id.profile_name_edit_text)));
        assertEquals("5550100", text(profile, R.id.profile_contact_edit_text));
        assertEquals("ann@example.com", text(profile, R.id.profile_email_edit_text));

        // The first submit click is made before typing and the second after it; only the second is
        // followed by the saved message.
        profile.findViewById(R.id.profile_submit_button).performClick();
        type(profile, R.id.profile_name_edit_text, "Ann Lee-Park");
        profile.findViewById(R.id.profile_submit_button).performClick();
        AlertDialog saved = nextDialog(null);
        assertEquals("Your profile has been saved.", message(saved));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the message is dismissed the button reads Edit again, and clicking it leaves the
        // saved name in the field.
        waitFor(() -> "Edit".equals(text(profile, R.id.profile_submit_button)));
        profile.findViewById(R.id.profile_submit_button).performClick();
        assertEquals("Ann Lee-Park", text(profile, R.id.profile_name_edit_text));

        // Opening the profile again from the same settings must show the new name, so the change
        // is read back and not only kept on the first screen.
        Activity again = tap(settings, R.id.profile_text_view);
        waitFor(() -> "Ann Lee-Park".equals(text(again, R.id.profile_name_edit_text)));
    }

    @Test
    public void changePasswordNeedsTheCurrentPassword() {
        Activity change = tap(signedInSettings(), R.id.change_password_text_view);
        type(change, R.id.old_password_edit_text, "not-her-password");
        type(change, R.id.new_password_edit_text, "annsnewpassword");
        type(change, R.id.repeat_password_edit_text, "annsnewpassword");
        change.findViewById(R.id.change_password_button).performClick();
        // The refusal dialog is kept so the second wait looks for a newer dialog.
        AlertDialog refused = nextDialog(null);
        assertEquals("The current password is wrong.", message(refused));

        type(change, R.id.old_password_edit_text, "annspassword");
        change.findViewById(R.id.change_password_button).performClick();
        assertEquals("Your password has been changed.", message(nextDialog(refused)));
    }

    @Test
    public void logOutReturnsToTheSignedOutSettings() {
        Activity settings = signedInSettings();

        // Signed in, the same entry logs out and starts the settings again, now signed out.
        Activity after = tap(settings, R.id.login_text_view);

        assertEquals("Login", text(after, R.id.login_text_view));
        assertEquals(View.GONE, after.findViewById(R.id.profile_text_view).getVisibility());
        assertEquals("", ApiParameters.getAppUserId(after));
        assertEquals("", SavedPreferences.getInstance().getStringValue("email"));
    }

    @Test
    public void logOutOfAPrivateAppClosesEveryScreenAndOpensTheLogInAsTheNextStartDoes() throws Exception {
        // Marks the app private in the content used by this test, so the start opens the log-in
        // screen first.
        useEditedContent(content -> content.getAsJsonObject("app").addProperty("isPrivate", true));
        Activity login = startApp();
        logIn(login, "ann@example.com", "annspassword");
        waitFor(login::isFinishing);
        // openSettings starts the app again, now signed in, and sets home to the home screen
        // reached that way.
        Activity settings = openSettings();

        settings.findViewById(R.id.login_text_view).performClick();
        // In a private app log-out finishes the home screen too, which is why home is kept in a
        // field.
        waitFor(home::isFinishing);

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_FROM_HOME_TAG", false));
        // After log-out no module in the list has the identifier "setting".
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            assertFalse("setting".equals(module.getIdentifier()));
        }
        // A new start opens the log-in screen again, the same screen the log-out started.
        assertTrue(startApp() instanceof LoginActivity);
    }
}
