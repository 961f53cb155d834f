/*
 * Drives the tracking module from the home screen under Robolectric: the tracking form, its
 * results list, subscription, payment status and the volumetric calculator tab. openTracking finds
 * the module whose identifier is "tracking", passes it to the home activity's myListener and opens
 * the started screen once its number field exists. track then types numbers, taps Track and waits
 * until the results list has an adapter. row inflates a fresh row view from that adapter, so each
 * assertion reads one shipment's texts without any layout. The form, results, payment status and
 * calculator all appear inside the same activity, so back presses and tab clicks are checked by
 * waiting for views to appear or vanish.
 */
package com.seltetix.create.app.v2.dpex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.dpex.fragment.TrackingFragment;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrackingTest extends BackendTestBase {

    private Activity openTracking() {
        Activity home = startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("tracking".equals(module.getIdentifier())) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        Activity screen = open(shadowOf(home).getNextStartedActivity());
        waitFor(() -> screen.findViewById(R.id.tracking_ids) != null);
        return screen;
    }

    /** Enters the numbers, taps Track and waits for the results list. */
    private static ListView track(Activity screen, String numbers) {
        ((EditText) screen.findViewById(R.id.tracking_ids)).setText(numbers);
        screen.findViewById(R.id.track_btn).performClick();
        // Both conditions are checked because the list is only readable once it has an adapter.
        waitFor(() -> screen.findViewById(R.id.tracking_detail_list) != null
                && ((ListView) screen.findViewById(R.id.tracking_detail_list)).getAdapter() != null);
        return screen.findViewById(R.id.tracking_detail_list);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void twoNumbersShowBothShipmentsWithTheirEventsAndAnUnknownOneIsReported() {
        // A newline and a comma both separate numbers, giving three: two known shipments and
        // XX999, which comes back as not found.
        ListView list = track(openTracking(), "DX1001\nDX1002,XX999");

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Singapore - Bangkok: Arrived at hub", text(row(list, 0), R.id.tracking_status));
        // Each event is a line of time, place and status, and the lines are joined with newlines.
        // The row status joins origin and destination with the last event's status.
        assertEquals("2026-03-02 09:10  Singapore  Picked up\n2026-03-03 18:40  Bangkok  Arrived at hub", text(row(list, 0), R.id.tracking_events));
        assertEquals("2026-03-04 11:00  Kuala Lumpur  Picked up", text(row(list, 1), R.id.tracking_events));
        assertEquals("Shipment XX999 not found", text(row(list, 2), R.id.tracking_status));
        // A shipment that was not found gets no subscribe button.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tracking_subscribe).getVisibility());
    }

    @Test
    public void theResultsFragmentRecreatedByTheSystemAsksAgainForTheSameNumbers() {
        FragmentActivity screen = (FragmentActivity) openTracking();
        track(screen, "DX1001,DX1002");
        FragmentManager fragments = screen.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.fragment_container);
        // as the system does: a new instance of the class, given the same arguments
        Fragment again = fragments.getFragmentFactory().instantiate(shown.getClass().getClassLoader(), shown.getClass().getName());
        again.setArguments(shown.getArguments());
        fragments.beginTransaction().replace(R.id.fragment_container, again).commitNow();

        // The new fragment must fetch and list both shipments again using only its arguments.
        waitFor(() -> ((ListView) again.getView().findViewById(R.id.tracking_detail_list)).getAdapter() != null);
        assertEquals(again, fragments.findFragmentById(R.id.fragment_container));
        assertEquals(2, ((ListView) screen.findViewById(R.id.tracking_detail_list)).getAdapter().getCount());
    }

    @Test
    public void aSixthNumberIsRefusedOnTheForm() {
        Activity screen = openTracking();
        EditText ids = screen.findViewById(R.id.tracking_ids);
        ids.setText("A1,A2,A3,A4,A5,A6");
        // The max error appears as soon as a sixth entry is typed, before Track is pressed.
        assertEquals(screen.getString(R.string.dpex_tracking_msg_max), ids.getError().toString());

        screen.findViewById(R.id.track_btn).performClick();
        waitFor(() -> true);
        // After the click, the field shows the at-least message instead and no results list is
        // built.
        assertEquals(screen.getString(R.string.dpex_tracking_msg_atleast), ids.getError().toString());
        assertNull(screen.findViewById(R.id.tracking_detail_list));
    }

    @Test
    public void subscribingIsConfirmedAndASecondSubscriptionReportsTheServersRefusal() {
        Activity screen = openTracking();
        View row = row(track(screen, "DX1001"), 0);
        row.findViewById(R.id.tracking_subscribe).performClick();
        // The dialog message is the notify text followed directly by the number, with no
        // separator.
        assertEquals(screen.getString(R.string.dpex_track_notify_msg) + "DX1001",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notification_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_btn).performClick();
        // Waiting for a non-null latest toast waits for the answer to the subscription.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.dpex_subscribe_success), ShadowToast.getTextOfLatestToast());
        // After a confirmed subscription, the row hides its subscribe button.
        assertEquals(View.GONE, row.findViewById(R.id.tracking_subscribe).getVisibility());

        // back to the form, the same number again
        screen.onBackPressed();
        // Back leaves the results, and waiting for the list to vanish confirms that the form is
        // shown again.
        waitFor(() -> screen.findViewById(R.id.tracking_detail_list) == null);
        row = row(track(screen, "DX1001"), 0);
        // Clearing the toasts first makes the wait below see only the second subscription's toast
        // and not the earlier success.
        ShadowToast.reset();
        row.findViewById(R.id.tracking_subscribe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.subscribe_btn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // The server refuses a second subscription to the same number, and the toast reports the
        // failure.
        assertEquals(screen.getString(R.string.dpex_subscribe_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePaymentStatusOfAPaidShipmentOpensAndBackShowsTheResultsAgain() {
        Activity screen = openTracking();
        ListView list = track(screen, "DX1001,DX1002");
        // Only the second shipment offers payment status here; the first row has its payment
        // button GONE.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tracking_payment).getVisibility());
        row(list, 1).findViewById(R.id.tracking_payment).performClick();
        waitFor(() -> screen.findViewById(R.id.status_title) != null);
        assertEquals("Payment", text(screen.getWindow().getDecorView(), R.id.mytext));

        screen.onBackPressed();
        waitFor(() -> screen.findViewById(R.id.tracking_detail_list) != null
                && ((ListView) screen.findViewById(R.id.tracking_detail_list)).getAdapter() != null);
        // Back from payment status brings back a results list that still holds both shipments.
        assertEquals(2, ((ListView) screen.findViewById(R.id.tracking_detail_list)).getAdapter().getCount());
    }

    @Test
    public void theCalculatorShowsQuantityTimesTheSidesOver5000AndRecomputesOnEachEdit() {
        Activity screen = openTracking();
        screen.findViewById(R.id.calculator_tab).performClick();
        waitFor(() -> screen.findViewById(R.id.quantity) != null);
        ((EditText) screen.findViewById(R.id.quantity)).setText("2");
        ((EditText) screen.findViewById(R.id.length)).setText("50");
        ((EditText) screen.findViewById(R.id.width)).setText("40");
        ((EditText) screen.findViewById(R.id.height)).setText("30");
        // The weight is quantity times length, width and height over 5000, shown to two decimals:
        // 2 × 50 × 40 × 30 = 120000, and 120000 / 5000 = 24.00.
        assertEquals("24.00", text(screen.getWindow().getDecorView(), R.id.kg_value));

        ((EditText) screen.findViewById(R.id.height)).setText("35.5");
        // Editing one field recomputes the weight: 2 × 50 × 40 × 35.5 = 142000, and 142000 / 5000
        // = 28.40.
        assertEquals("28.40", text(screen.getWindow().getDecorView(), R.id.kg_value));

        // the Track tab goes back to the form
        screen.findViewById(R.id.track_tab).performClick();
        waitFor(() -> screen.findViewById(R.id.quantity) == null);
        // The form is back once a TrackingFragment fills fragment_container again.
        assertEquals(TrackingFragment.class, ((TrackingActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }
}
