/*
 * Tests the check-in reward module: counting check-ins near an outlet, refusing those too far away
 * or too soon, and showing and redeeming the reward. It also covers surviving recreation and
 * handling location permission and providers. openModule opens the detail from home and waits
 * until it shows a count or the redeem label. checkInAt fakes the device's location through
 * Robolectric's LocationManager shadow, taps Check In and opens the map screen. latestMessage
 * reads the last shown SnackBar or AlertDialog, so tests can wait on a message. Counts persist
 * across openModule calls within a test, which is how they are checked after reopening.
 */
package com.seltetix.create.app.v2.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gc.materialdesign.widgets.SnackBar;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.BackendTestBase;
import com.seltetix.create.app.v2.home.HomeBaseActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CheckInTest extends BackendTestBase {

    /** The shipped reward's second outlet; the first lies about 700 m away from it. */
    private static final double NEAR_LAT = 51.5034, NEAR_LNG = -0.1197;

    /** The shipped content, but the reward takes check-ins without hours between them. */
    private void serveRewardWithoutWaitBetweenCheckIns() throws Exception {
        // Sets checkInDifference on module 140's first reward item to the string "0", so
        // back-to-back check-ins are accepted.
        useEditedContent(content -> module(content, "140").getAsJsonObject("content").getAsJsonArray("items").get(0).getAsJsonObject()
                .addProperty("checkInDifference", "0"));
    }

    private Activity openModule() {
        Activity home = startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            // The constant comes first in equals, so a module with a null identifier is skipped.
            if ("check_in".equals(module.getIdentifier())) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        final Activity detail = open(shadowOf(home).getNextStartedActivity());
        // Ready once the count text is non-empty or the button reads "Reedeem", as the screen
        // spells it. At the limit the count is empty, as the reward test below checks.
        waitFor(() -> text(detail, R.id.imagemain).length() > 0 || ((Button) detail.findViewById(R.id.checkin)).getText().equals("Reedeem"));
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The device is at this place with location allowed; "Check In" opens the map screen. */
    private Activity checkInAt(Activity detail, double latitude, double longitude) {
        // Both location permissions are granted first, so the map screen does not show its
        // permission overlay.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Both providers are enabled and GPS has a last known place, so the check-in proceeds at
        // once. The later tests show the paths taken when either of these is missing.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        detail.findViewById(R.id.checkin).performClick();
        return open(shadowOf(detail).getNextStartedActivity());
    }

    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The SnackBar's text sits two levels below the content frame, as the first child at each
        // level.
        if (dialog instanceof SnackBar) {
            return ((TextView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
        }
        // An AlertDialog that is no longer showing counts as no message, so a dismissed dialog is
        // not taken for a new one; any other case gives an empty string.
        return dialog instanceof AlertDialog && dialog.isShowing() ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : "";
    }

    /** Back from the map screen opens the detail again with the model it holds. */
    private static Activity back(Activity map) {
        // Back from the map starts the detail again, so the started intent is opened rather than
        // the old detail reused.
        map.onBackPressed();
        final Activity detail = open(shadowOf(map).getNextStartedActivity());
        waitFor(() -> true);
        return detail;
    }

    @Test
    public void checkingInAtTheNearestOutletCountsOneMoreTowardTheReward() throws Exception {
        serveRewardWithoutWaitBetweenCheckIns();
        Activity detail = openModule();
        // The count reads check-ins made over the reward's limit, here none out of 2.
        assertEquals("0/2", text(detail, R.id.imagemain));

        Activity map = checkInAt(detail, NEAR_LAT, NEAR_LNG);
        waitFor(() -> latestMessage().equals("Successfully checked in."));
        // A one-slot array lets the callback store the camera target it reads from the map, since
        // a lambda cannot assign a local variable.
        final LatLng[] centre = new LatLng[1];
        ((SupportMapFragment) ((FragmentActivity) map).getSupportFragmentManager().findFragmentById(R.id.map_view))
                .getMapAsync(googleMap -> centre[0] = googleMap.getCameraTarget());
        waitFor(() -> centre[0] != null);
        // The map must be centred on the user's longitude, compared to within 1e-9.
        assertEquals(NEAR_LNG, centre[0].longitude, 1e-9);

        // Checked both on the detail that back reopens and on a fresh open from home, so the count
        // outlasts a single screen.
        assertEquals("1/2", text(back(map), R.id.imagemain));
        assertEquals("1/2", text(openModule(), R.id.imagemain));
    }

    @Test
    public void farFromEveryOutletTheUserIsToldToGetCloserAndNothingIsCounted() {
        checkInAt(openModule(), 51.52, -0.10);
        waitFor(() -> latestMessage().startsWith("You are not close enough"));

        // The refused check-in leaves the count at 0/2.
        assertEquals("0/2", text(openModule(), R.id.imagemain));
    }

    @Test
    public void aSecondCheckInSoonerThanTheRewardAllowsIsRefused() {
        // This test keeps the shipped wait between check-ins, so a second one at the same outlet
        // is refused with a message naming the wait.
        checkInAt(openModule(), NEAR_LAT, NEAR_LNG);
        waitFor(() -> latestMessage().equals("Successfully checked in."));

        checkInAt(openModule(), NEAR_LAT, NEAR_LNG);
        waitFor(() -> latestMessage().equals("You are back too soon. Try again after 4 hours."));
        assertEquals("1/2", text(openModule(), R.id.imagemain));
    }

    @Test
    public void reachingTheLimitShowsTheRewardAndRedeemingStartsAgain() throws Exception {
        serveRewardWithoutWaitBetweenCheckIns();
        // Two check-ins reach the limit of 2 that the count shows as its denominator.
        for (int i = 0; i < 2; i++) {
            checkInAt(openModule(), NEAR_LAT, NEAR_LNG);
            waitFor(() -> latestMessage().equals("Successfully checked in."));
        }

        Activity detail = openModule();
        // At the limit the count text is empty, and the web view holds the discount, " - " and the
        // HTML description.
        assertEquals("", text(detail, R.id.imagemain));
        assertEquals("10% - <p>A free coffee with your next meal.</p>", reward(detail));
        // The Check In button now redeems. After OK on its confirmation, the count goes back to
        // 0/2, also after reopening.
        detail.findViewById(R.id.checkin).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> latestMessage().equals("Successfully redeemed."));
        assertEquals("0/2", text(detail, R.id.imagemain));
        assertEquals("0/2", text(openModule(), R.id.imagemain));
    }

    private static String reward(Activity detail) {
        // The reward is loaded into a WebView with loadDataWithBaseURL, so the last data passed
        // there is what the user sees.
        return shadowOf((WebView) detail.findViewById(R.id.textview1)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aRewardWithoutDiscountShowsTheCouponWithoutAPercentage() throws Exception {
        useEditedContent(content -> {
            JsonObject reward = module(content, "140").getAsJsonObject("content").getAsJsonArray("items").get(0).getAsJsonObject();
            // A limit of 1 lets one check-in reach the reward, and a discount of "0" removes the
            // percentage prefix and changes the coupon text.
            reward.addProperty("checkInLimit", "1");
            reward.addProperty("discountPercentage", "0");
        });
        checkInAt(openModule(), NEAR_LAT, NEAR_LNG);
        waitFor(() -> latestMessage().equals("Successfully checked in."));

        Activity detail = openModule();
        assertEquals("<p>A free coffee with your next meal.</p>", reward(detail));
        assertEquals("Show this gift coupon at the outlet.", text(detail, R.id.texttwo));
    }

    @Test
    public void theDetailAndTheMapScreenSurviveBeingRecreated() {
        Activity home = startApp();
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if ("check_in".equals(module.getIdentifier())) {
                ((HomeBaseActivity) home).myListener(module, false);
            }
        }
        // Built through a controller so it can be recreated; the intent is the one the home screen
        // started.
        ActivityController<CheckInDetailActivity> detail = Robolectric.buildActivity(CheckInDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> text(detail.get(), R.id.imagemain).equals("0/2"));
        // After recreation the count must come back unchanged.
        detail.recreate();
        waitFor(() -> text(detail.get(), R.id.imagemain).equals("0/2"));

        // the process ends while the map screen is in the background, and the screen comes back
        detail.get().findViewById(R.id.checkin).performClick();
        Intent intent = shadowOf(detail.get()).getNextStartedActivity();
        Bundle state = new Bundle();
        // Runs the map screen through pause, saving its state into the bundle, and stop, as when
        // it goes to the background.
        Robolectric.buildActivity(CheckInLocationActivity.class, intent).setup().pause().saveInstanceState(state).stop();
        // Clears the model held statically by CheckInLocationActivity, so the rebuilt screen has
        // only the bundle and the intent to work from.
        CheckInLocationActivity.setCheckInDetailModel(null);
        Activity map = Robolectric.buildActivity(CheckInLocationActivity.class, intent).setup(state).get();
        // No location permission is granted in this test, so the restored screen shows the
        // overlay, as in the permission test.
        assertEquals(View.VISIBLE, map.findViewById(R.id.lay_map).getVisibility());
    }

    @Test
    public void withoutALastKnownPlaceTheFirstFixDecidesAndLeavingStopsTheUpdates() throws Exception {
        serveRewardWithoutWaitBetweenCheckIns();
        Activity detail = openModule();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        detail.findViewById(R.id.checkin).performClick();
        ActivityController<CheckInLocationActivity> map = Robolectric.buildActivity(CheckInLocationActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // No last known place is set, so no message may appear before a fix arrives.
        waitForAnswers();
        assertEquals("", latestMessage());

        // The fix is stamped with the provider the manager rates best among the enabled ones.
        Location here = new Location(manager.getBestProvider(new Criteria(), true));
        here.setLatitude(NEAR_LAT);
        here.setLongitude(NEAR_LNG);
        here.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to the registered listeners, and the check-in then
        // goes ahead on it.
        shadowOf(manager).simulateLocation(here);
        waitFor(() -> latestMessage().equals("Successfully checked in."));

        map.pause().stop().destroy();
        // Destroying the screen must unregister every location listener it added.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void turningOnOneLocationProviderInTheSettingsLetsTheCheckInGoOn() {
        Activity detail = openModule();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE);
        // Both providers are off but GPS has a last known place, so the screen shows the
        // get_location prompt dialog checked below.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(NEAR_LAT);
        here.setLongitude(NEAR_LNG);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        detail.findViewById(R.id.checkin).performClick();
        ActivityController<CheckInLocationActivity> map = Robolectric.buildActivity(CheckInLocationActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        assertEquals(detail.getString(R.string.get_location), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pausing and resuming, as on return from the settings, lets the screen see GPS enabled
        // and go on with the known place.
        map.pause().resume();
        waitFor(() -> latestMessage().equals("Successfully checked in."));
    }

    @Test
    public void withoutLocationPermissionTheOverlayAsksForIt() {
        Activity detail = openModule();
        detail.findViewById(R.id.checkin).performClick();
        Activity map = open(shadowOf(detail).getNextStartedActivity());

        View overlay = map.findViewById(R.id.lay_map);
        // Without granted permissions, the overlay covers the map and shows why location is
        // needed.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Allow location access to check in at an outlet near you.", text(map, R.id.tvMap));
        map.findViewById(R.id.btnAllow).performClick();
        // The allow button requests permissions with code 105, and fine location must be among
        // those requested.
        assertEquals(105, shadowOf(map).getLastRequestedPermission().requestCode);
        assertTrue(java.util.Arrays.asList(shadowOf(map).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Delivers a denial by hand, after which the screen points the user to Settings.
        map.onRequestPermissionsResult(105, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> latestMessage().equals("Please allow the location permission in Settings to continue."));
    }
}
