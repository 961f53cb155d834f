/*
 * Robolectric tests for the Events module, run against the backend stub from BackendTestBase. Each
 * test starts the app, finds the module titled "Events" in the global module list, sets its child
 * view id and routes it through HomeBaseActivity.myListener, then opens the activity that the home
 * screen started. An empty view id gives the list, "0" gives the list inside a fragment, and "31"
 * goes straight to one event's detail. The tests check the list rows, the tap into a detail, the
 * location permission gate, a stop and restart, a restore after process death, and a module with
 * no events.
 */
package com.seltetix.create.app.v2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

public class EventsListActivityTest extends BackendTestBase {

    /**
     * Fine and coarse location together. Tests that grant both before opening a detail get its
     * content at once. The permission test leaves them ungranted so that the gate is shown.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Opens the module from the home screen as the router does, with that child view id. */
    private Activity openEvents(String childViewId) {
        Activity home = startApp();
        // Every module is checked, and the title must match "Events" exactly, since equals is
        // case-sensitive.
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (module.getTitle().equals("Events")) {
                // The view id is set on the model before myListener runs, so the route it starts
                // carries this id.
                module.setChildViewId(childViewId);
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        return open(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Trimming drops whitespace around the layout text, so assertions compare bare values.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    /** Taps the second event of the list and opens the detail screen that the tap starts. */
    private Activity openSecondEvent() {
        Activity list = openEvents("");
        waitFor(() -> list.findViewById(R.id.event_list) != null);
        ListView listView = list.findViewById(R.id.event_list);
        // The stub content has two events, so the wait ends once both rows are laid out. Row 0 is
        // "Summer Fair" and row 1 is "Baking Class".
        waitFor(() -> listView.getChildCount() == 2);
        assertEquals("Summer Fair", ((TextView) listView.getChildAt(0).findViewById(R.id.event_name)).getText().toString());
        assertEquals("14 Jun 2025", ((TextView) listView.getChildAt(0).findViewById(R.id.event_date)).getText().toString());

        // Position 1 is the second row, "Baking Class". The list finishes itself when it starts
        // the detail.
        shadowOf(listView).performItemClick(1);
        assertTrue(list.isFinishing());
        return open(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void theEventsAreListedAndTheTappedOneOpensItsDetail() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);

        Activity detail = openSecondEvent();
        // The description view is absent until the detail has loaded, so its presence marks the
        // screen as ready.
        waitFor(() -> detail.findViewById(R.id.event_description) != null);

        assertEquals("Baking Class", text(detail, R.id.mytext));
        assertEquals("02 Jul 2025", text(detail, R.id.event_date));
        assertEquals("Main Street Bakery", text(detail, R.id.event_location));
        assertEquals("Learn to bake sourdough bread.", text(detail, R.id.event_description));
        ViewGroup images = detail.findViewById(R.id.event_images);
        assertEquals(1, images.getChildCount());
        // Glide keeps its request target under this tag. Its string form naming the event's image
        // URL shows that the single image was loaded from it.
        assertTrue(String.valueOf(images.getChildAt(0).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("https://images.example/events/class.jpg"));
    }

    @Test
    public void withoutLocationPermissionTheDetailWaitsForAllowAndTheGrant() {
        // No permission is granted here, so the detail shows the lay_map gate and no description
        // yet.
        Activity detail = openSecondEvent();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_map).getVisibility());
        assertNull(detail.findViewById(R.id.event_description));

        detail.findViewById(R.id.btnAllow).performClick();
        // Fine location is the first permission requested.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Granting through the shadow does not call the activity back. The next line delivers the
        // result with request code 105 and both permissions granted, as the system dialog would.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        detail.onRequestPermissionsResult(105, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> detail.findViewById(R.id.event_description) != null);

        assertEquals("Main Street Bakery", text(detail, R.id.event_location));
    }

    @Test
    public void viewIdZeroListsTheEventsOnceAndComingBackKeepsThatList() {
        // A fresh controller is built from the intent that the router produced for view id "0", so
        // the test can drive lifecycle steps itself.
        ActivityController<EventsListActivity> screen = Robolectric.buildActivity(EventsListActivity.class,
                openEvents("0").getIntent()).setup();
        waitFor(() -> screen.get().findViewById(R.id.event_list) != null);
        assertEquals(2, ((ListView) screen.get().findViewById(R.id.event_list)).getAdapter().getCount());

        // After leaving and returning, the back stack still holds one entry and the adapter still
        // holds two items. Coming back neither stacks a second list fragment nor duplicates rows.
        screen.pause().stop().restart().start().resume();
        waitForAnswers();
        assertEquals(1, ((FragmentActivity) screen.get()).getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(2, ((ListView) screen.get().findViewById(R.id.event_list)).getAdapter().getCount());
    }

    @Test
    public void theDetailRestoredAfterItsProcessDiedShowsTheSameEvent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class,
                openSecondEvent().getIntent()).setup();
        waitFor(() -> detail.get().findViewById(R.id.event_location) != null);

        Bundle saved = new Bundle();
        // The state is saved into the bundle the way the system does before it kills the process.
        detail.pause().saveInstanceState(saved).stop();
        // Clearing the static detail copies a new process, where static fields start empty. The
        // restored screen must then rebuild the same event from the intent and the saved bundle.
        EventDetailActivity.setEventDetail(null);
        Activity restored = Robolectric.buildActivity(EventDetailActivity.class, detail.getIntent()).setup(saved).get();
        waitFor(() -> restored.findViewById(R.id.event_location) != null);
        assertEquals("Main Street Bakery", text(restored, R.id.event_location));
    }

    @Test
    public void aModuleViewIdOpensThatEvent() {
        // View id "31" opens "Summer Fair" directly, and its detail shows two images.
        Activity screen = openEvents("31");
        waitFor(() -> screen.findViewById(R.id.event_images) != null
                && ((ViewGroup) screen.findViewById(R.id.event_images)).getChildCount() == 2);

        assertEquals("Summer Fair", text(screen, R.id.mytext));
        assertEquals("Town Square", text(screen, R.id.event_location));
        assertEquals("Stalls, music and cakes.", text(screen, R.id.event_description));
    }

    @Test
    public void aModuleWithoutEventsShowsTheEmptyText() throws Exception {
        // Before the app starts, the events array of module "103" in the stub content is replaced
        // with an empty one.
        useEditedContent(content -> module(content, "103").getAsJsonObject("content").add("events", new JsonArray()));

        Activity screen = openEvents("");
        waitFor(() -> screen.findViewById(R.id.empty_text_view) != null);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_text_view).getVisibility());
    }
}
