/*
 * Exercises the appointment form on two paths: reached from a car's contact-me button, and opened
 * directly as its own module. It borrows helpers from the car and reservation tests, so the
 * screens are walked the same way there. From the car tests come rows and tapRow; from the
 * reservation tests come type, pickDate, pickTime, submit, error, text and tomorrow. fill types
 * the four text fields and picks tomorrow at a chosen hour and minute 30. submit returns the
 * dialog holding the server's reply, whose message and OK behaviour the tests then check.
 */
package com.seltetix.create.app.v2.appointment;

import static com.seltetix.create.app.v2.car.CarModuleTest.rows;
import static com.seltetix.create.app.v2.car.CarModuleTest.tapRow;
import static com.seltetix.create.app.v2.reservation.ReservationActivityTest.error;
import static com.seltetix.create.app.v2.reservation.ReservationActivityTest.pickDate;
import static com.seltetix.create.app.v2.reservation.ReservationActivityTest.pickTime;
import static com.seltetix.create.app.v2.reservation.ReservationActivityTest.submit;
import static com.seltetix.create.app.v2.reservation.ReservationActivityTest.text;
import static com.seltetix.create.app.v2.reservation.ReservationActivityTest.tomorrow;
import static com.seltetix.create.app.v2.reservation.ReservationActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppointmentActivityTest extends BackendTestBase {

    /** Opens the module from the home screen, as a tap on it does. */
    private Activity openModule(String identifier) {
        HomeBaseActivity home = (HomeBaseActivity) startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            // Matches on the identifier rather than the title. With the constant-like argument
            // first, a module with a null identifier is skipped instead of throwing, and every
            // match is handed to the listener.
            if (identifier.equals(module.getIdentifier())) {
                home.myListener(module, false);
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Home, the car module, its first category and car, and that car's "contact me". */
    private Activity openFromACarsContactMe() {
        Activity categories = openModule("car");
        // Called for its wait: rows waits until the category list exists before tapRow looks it
        // up. The texts it returns are ignored here and at the car list below.
        rows(categories, R.id.real_estate_category_name);
        Activity cars = open(tapRow(categories, 0));
        rows(cars, R.id.car_name_text_view);
        Activity car = open(tapRow(cars, 0));
        // The bottom bar must exist and be shown, with all its ancestors visible, before the
        // contact-me button inside it is clicked.
        waitFor(() -> car.findViewById(R.id.bottom_buttons) != null && car.findViewById(R.id.bottom_buttons).isShown());
        car.findViewById(R.id.agent_contact_me_button).performClick();
        return open(shadowOf(car).getNextStartedActivity());
    }

    /**
     * hour is given in 24-hour form and the minutes are fixed at 30, so passing 10 gives the 10:30
     * expected in the server's answer.
     */
    private static void fill(Activity screen, int hour) {
        type(screen, R.id.appointment_name_edit_text, "Ann Lee");
        type(screen, R.id.appointment_email_edit_text, "ann@example.com");
        type(screen, R.id.appointment_phone_edit_text, "+6591234567");
        type(screen, R.id.appointment_message_edit_text, "About the Corolla");
        pickDate(screen, R.id.appointment_date_edit_text, tomorrow());
        pickTime(screen, R.id.appointment_time_edit_text, hour, 30);
    }

    @Test
    public void aCarsContactMeOpensTheFormWhichIsSentAndTheServersMessageShown() {
        Activity screen = openFromACarsContactMe();
        assertEquals("Appointment", text(screen, R.id.mytext));
        fill(screen, 10);

        AlertDialog answer = submit(screen, R.id.appointment_submit_button);

        // The expected date is tomorrow formatted yyyy-MM-dd with Locale.US, so the check does not
        // depend on the device's default locale.
        assertEquals("Thank you, Ann Lee. We will see you on "
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow().getTime()) + " at 10:30.",
                shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void anIncompleteFormIsNotSentAndARefusedOneStaysOpen() {
        Activity screen = openModule("appointment");
        // The email has no top-level domain, and name and date are left empty, so three field
        // errors are expected after the click.
        type(screen, R.id.appointment_email_edit_text, "ann@example");

        screen.findViewById(R.id.appointment_submit_button).performClick();

        assertEquals(screen.getString(R.string.nameRequired), error(screen, R.id.appointment_name_edit_text));
        assertEquals(screen.getString(R.string.validEmailRequired), error(screen, R.id.appointment_email_edit_text));
        assertEquals(screen.getString(R.string.dateRequired), error(screen, R.id.appointment_date_edit_text));
        // The second submit uses 19:30, which lies outside the opening hours named in the server's
        // refusal.
        fill(screen, 19);
        AlertDialog answer = submit(screen, R.id.appointment_submit_button);
        assertEquals("We see no visitors at that time: we are open from 09:00 to 18:00.", shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK closes the refusal, the screen must stay open with submit enabled again, so the
        // user can correct the form and resend.
        waitFor(() -> !answer.isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.appointment_submit_button).isEnabled());
    }
}
