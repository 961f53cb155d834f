package com.seltetix.create.app.v2.appointment;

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
import android.content.Intent;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.staging.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppointmentActivityTest extends BackendTestBase {

    /** Opens the form as a car's or a property's "contact me" does: no extras. */
    private Activity openFromContactMe() {
        Activity home = startApp();
        return open(new Intent(home, AppointmentActivity.class));
    }

    private static void fill(Activity screen, int hour) {
        type(screen, R.id.appointment_name_edit_text, "Ann Lee");
        type(screen, R.id.appointment_email_edit_text, "ann@example.com");
        type(screen, R.id.appointment_phone_edit_text, "+6591234567");
        type(screen, R.id.appointment_message_edit_text, "About the red coupe");
        pickDate(screen, R.id.appointment_date_edit_text, tomorrow());
        pickTime(screen, R.id.appointment_time_edit_text, hour, 30);
    }

    @Test
    public void contactMeOpensTheFormWhichIsSentAndTheServersMessageShown() {
        Activity screen = openFromContactMe();
        assertEquals("Appointment", text(screen, R.id.mytext));
        fill(screen, 10);

        AlertDialog answer = submit(screen, R.id.appointment_submit_button);

        assertEquals("Thank you, Ann Lee. We will see you on "
                        + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow().getTime()) + " at 10:30.",
                shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void anIncompleteFormIsNotSentAndARefusedOneStaysOpen() {
        Activity screen = openFromContactMe();
        type(screen, R.id.appointment_email_edit_text, "ann@example");

        screen.findViewById(R.id.appointment_submit_button).performClick();

        assertEquals(screen.getString(R.string.nameRequired), error(screen, R.id.appointment_name_edit_text));
        assertEquals(screen.getString(R.string.validEmailRequired), error(screen, R.id.appointment_email_edit_text));
        assertEquals(screen.getString(R.string.dateRequired), error(screen, R.id.appointment_date_edit_text));
        fill(screen, 19);
        AlertDialog answer = submit(screen, R.id.appointment_submit_button);
        assertEquals("We see no visitors at that time: we are open from 09:00 to 18:00.", shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !answer.isShowing());
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.appointment_submit_button).isEnabled());
    }
}
