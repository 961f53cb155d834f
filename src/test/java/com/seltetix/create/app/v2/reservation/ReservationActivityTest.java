/*
 * Tests the reservation form. A test opens the module, waits until its loading progress dialog is
 * gone, and then drives the fields. Date and time are set through the platform picker fragments
 * found by tag. The outlet is chosen from a dialog's list. Submitting waits for a new alert
 * dialog. fill enters a valid name, email, phone, party size, outlet, tomorrow's date and an hour,
 * so that a test can change one part and see how the form or the server reacts.
 */
package com.seltetix.create.app.v2.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReservationActivityTest extends BackendTestBase {

    /** Opens the reservation module from the home screen and waits until its outlets have loaded. */
    private Activity openReservation() {
        // The overload that takes a home activity lets a test change the backend between starting
        // the app and opening the module.
        return openReservation((HomeBaseActivity) startApp());
    }

    private static Activity openReservation(HomeBaseActivity home) {
        // Each module whose identifier is reservation is launched through the home screen's
        // listener.
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("reservation".equals(module.getIdentifier())) {
                home.myListener(module, false);
            }
        }
        Activity screen = open(shadowOf(home).getNextStartedActivity());
        // Loading counts as done once no GenericProgressDialog among the dialogs shown so far is
        // still showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof GenericProgressDialog && d.isShowing()));
        return screen;
    }

    /**
     * Depth-first search that returns the view itself when it matches. Otherwise it returns the
     * first match among the children, in child order, or null when nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no iteration and
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Dialog picker(Activity screen, int field, String tag) {
        screen.findViewById(field).performClick();
        // The pickers are platform DialogFragments, so they are looked up through
        // getFragmentManager rather than a support manager.
        waitFor(() -> screen.getFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Taps the date field and then the day in its picker (which closes on that tap). */
    public static void pickDate(Activity screen, int field, Calendar date) {
        // The picker's DatePicker is found inside its dialog window and set to the calendar's
        // year, month and day.
        find(picker(screen, field, "datepicker").getWindow().getDecorView(), DatePicker.class)
                .updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The condition already holds, so only what waitFor does before its first check runs here,
        // before the field is read.
        waitFor(() -> true);
    }

    /** Taps the time field, sets the time in its picker and taps OK. */
    public static void pickTime(Activity screen, int field, int hour, int minute) {
        Dialog dialog = picker(screen, field, "timepicker");
        TimePicker timePicker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // setCurrentHour takes the hour of day, from 0 to 23.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    public static Calendar tomorrow() {
        // Calendar.add rolls into the next month or year when needed, so January 31 becomes
        // February 1. The time of day stays as now.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    public static CharSequence error(Activity screen, int field) {
        return ((EditText) screen.findViewById(field)).getError();
    }

    public static String text(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    /** Submits and waits for the answer's dialog. */
    public static AlertDialog submit(Activity screen, int button) {
        // The previous latest dialog is kept so that the wait compares by identity. A dialog shown
        // before the tap does not count as the answer.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps the outlet field and in its list the outlet named; returns the names listed. */
    private static ArrayList<String> chooseOutlet(Activity screen, String name) {
        screen.findViewById(R.id.location_edit_text).performClick();
        // The outlet chooser is the latest dialog shown, and its list id is spelled as in the
        // layout.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.oultet_list_view);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, only to read its text1.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        // The name's index is passed as both position and id.
        list.performItemClick(null, names.indexOf(name), names.indexOf(name));
        return names;
    }

    private static void fill(Activity screen, String outlet, int hour) {
        type(screen, R.id.reservation_name_edit_text, "Ann Lee");
        type(screen, R.id.reservation_email_edit_text, "ann@example.com");
        type(screen, R.id.reservation_phone_edit_text, "+6591234567");
        type(screen, R.id.reservation_no_of_people_edit_text, "4");
        chooseOutlet(screen, outlet);
        // A date of tomorrow lets any hour pass the past-time check.
        pickDate(screen, R.id.reservaion_date_text_view, tomorrow());
        pickTime(screen, R.id.reservation_time_text_view, hour, 0);
    }

    @Test
    public void theFormRefusesAnEmptyNameAMalformedEmailAndAPastDate() {
        Activity screen = openReservation();
        // "ann@" has no domain, so it fails the email check while the empty name fails its own.
        type(screen, R.id.reservation_email_edit_text, "ann@");

        // Submitting marks each invalid field with its error.
        screen.findViewById(R.id.reservation_submit_button).performClick();

        assertEquals(screen.getString(R.string.nameRequired), error(screen, R.id.reservation_name_edit_text));
        assertEquals(screen.getString(R.string.validEmailRequired), error(screen, R.id.reservation_email_edit_text));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A past date is refused twice: by an alert and by an error on the date field. The alert's
        // OK then clears the field.
        pickDate(screen, R.id.reservaion_date_text_view, yesterday);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.pastDateNotAllowed), shadowOf(refused).getMessage().toString());
        assertEquals(screen.getString(R.string.validDateRequired), error(screen, R.id.reservaion_date_text_view));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("", text(screen, R.id.reservaion_date_text_view));
    }

    @Test
    public void aPastTimeTodayIsRefusedAndItsOkClearsTheTime() {
        Activity screen = openReservation();
        pickDate(screen, R.id.reservaion_date_text_view, Calendar.getInstance());

        // With today's date, 00:00 is never later than now, so it is refused whatever the hour.
        pickTime(screen, R.id.reservation_time_text_view, 0, 0);

        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.pastTimeNotAllowed), shadowOf(refused).getMessage().toString());
        assertEquals(screen.getString(R.string.validTimeRequired), error(screen, R.id.reservation_time_text_view));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("", text(screen, R.id.reservation_time_text_view));
    }

    @Test
    public void changingTheDateToTodayUnderAnEarlierTimeIsRefused() {
        Calendar now = Calendar.getInstance();
        // two minutes ago (midnight just after it): not later than now
        int minute = Math.max(0, now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - 2);
        Activity screen = openReservation();
        pickDate(screen, R.id.reservaion_date_text_view, tomorrow());
        // At 14:05 minute is 14*60+5-2 = 843, which splits into hour 14 and minute 3. Tomorrow's
        // date accepts that time with no error.
        pickTime(screen, R.id.reservation_time_text_view, minute / 60, minute % 60);
        assertEquals(null, error(screen, R.id.reservation_time_text_view));

        // Moving the date to today checks the time already chosen, and the error lands on the date
        // field.
        pickDate(screen, R.id.reservaion_date_text_view, now);
        assertEquals(screen.getString(R.string.validDateRequired), error(screen, R.id.reservaion_date_text_view));
    }

    @Test
    public void theOutletListComesFromTheServer() {
        Activity screen = openReservation();

        // The outlet names come in the server's order, and the chosen one is written into the
        // field.
        assertEquals("[Harbour Front, Old Town]", chooseOutlet(screen, "Old Town").toString());

        assertEquals("Old Town", text(screen, R.id.location_edit_text));
    }

    @Test
    public void whenTheOutletsCannotBeLoadedTheErrorShowsAndTheOutletFieldSaysNoneIsAvailable() {
        HomeBaseActivity home = (HomeBaseActivity) startApp();
        // The stub stops after the app has started, so only the module's own outlet request fails.
        stub.stop();
        Activity screen = openReservation(home);
        assertEquals(screen.getString(R.string.error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With no outlets loaded, the field shows a message instead of a list.
        screen.findViewById(R.id.location_edit_text).performClick();

        assertEquals("There is no outlet available, You can't book a table now.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aCompleteReservationIsSentAndItsOkClearsTheForm() {
        Activity screen = openReservation();
        fill(screen, "Harbour Front", 12);

        AlertDialog answer = submit(screen, R.id.reservation_submit_button);

        assertEquals(screen.getString(R.string.reservation_success), shadowOf(answer).getMessage().toString());
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The four texts joined are empty only if every one of them is empty.
        assertEquals("", text(screen, R.id.reservation_name_edit_text) + text(screen, R.id.location_edit_text)
                + text(screen, R.id.reservaion_date_text_view) + text(screen, R.id.reservation_time_text_view));
    }

    @Test
    public void aBookingWhenTheOutletIsClosedShowsTheServersMessageAndKeepsTheForm() {
        Activity screen = openReservation();
        // At 20:00 the Old Town outlet is closed, and the server's refusal is shown as it was
        // sent.
        fill(screen, "Old Town", 20);

        AlertDialog answer = submit(screen, R.id.reservation_submit_button);

        assertEquals("Old Town is closed at that time: we are open from 11:30 to 15:00.", shadowOf(answer).getMessage().toString());
        // The form keeps its values: a date such as "05 Mar 2031" and the 12-hour time "08:00 PM".
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(tomorrow().getTime()) + " 08:00 PM",
                text(screen, R.id.reservaion_date_text_view) + " " + text(screen, R.id.reservation_time_text_view));
    }
}
