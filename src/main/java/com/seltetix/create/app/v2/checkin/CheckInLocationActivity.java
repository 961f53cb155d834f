/*
 * Shows a map centred on the device and checks the user in when the nearest contact point lies
 * within a range taken from the check-in model. The model arrives through a static setter before
 * launch, or from saved state after the screen is recreated. onCreate and onResume gate the flow
 * on fine location permission; checkGPS or checkGPSPermission then require an enabled provider
 * before the map fragment loads asynchronously. The first location fix runs calculateDifference,
 * which measures the distance to every contact and, when the closest is in range, posts a check-in
 * request. The server's reply carries a counter code that updateData turns into a message, and
 * Back or the message buttons return to the detail screen with the model handed over.
 */
package com.seltetix.create.app.v2.checkin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.widgets.SnackBar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.checkin.model.CheckInContactModel;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as both the listener for provider location updates and the callback for the check-in
 * request, so both streams arrive on this one instance.
 */
public class CheckInLocationActivity extends ModuleBaseActivity implements
        LocationListener, ApiInterface.OnComplete {

    /**
     * Covers the screen while fine location isn't granted; its Allow button restarts the map flow.
     */
    View permissionLayout;
    /**
     * Static handoff set by setCheckInDetailModel before launch, and kept in the saved state so
     * that a screen recreated after the process ended still has it.
     */
    private static CheckInDetailModel checkInObject;
    /**
     * Distances in meters from the user to each contact, sorted ascending once filled; a non-empty
     * list is what stops later fixes from running the check again.
     */
    private List<Float> dist_list = new ArrayList<>();
    /**
     * Copied from the model, raised by one on a successful check-in and written back to the model
     * at the end of updateData.
     */
    private int counter;
    /**
     * Start from the model and are replaced by the server's reply; check_in_difference is inserted
     * into the back-too-soon message.
     */
    private String discount_percentage, check_in_difference, range_difference;
    /**
     * Status code from the server reply: 201, 202 and 203 are refusals, and any other value,
     * including the default 0 when the reply has none, counts as success.
     */
    private int check_in_counter;
    /**
     * Set by the first onMapReady only; onLocationChanged uses it, and updates are registered only
     * after it is set.
     */
    private GoogleMap gmap;
    /**
     * Assigned only in onMapReady, so onDestroy removes updates only when they were requested.
     */
    private LocationManager locationManager;
    private TextView tvMap;
    private List<CheckInContactModel> contactList = new ArrayList<>();
    private Button btnAllow;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The static handoff is empty when the process was restarted; the JSON string written in
        // onSaveInstanceState is parsed back here.
        if (checkInObject == null && savedInstanceState != null) {
            checkInObject = new Gson().fromJson(savedInstanceState.getString("checkInObject"), CheckInDetailModel.class);
        }

        if (checkInObject != null) {

            setActionBar(false, R.layout.map, "");

            permissionLayout = findViewById(R.id.lay_map);

            discount_percentage = checkInObject.getDiscountPercentage();
            check_in_difference = checkInObject.getCheckInDifference();
            range_difference = checkInObject.getRangeDifference();

            counter = checkInObject.getCounter();

            // If the getter throws, the empty list from the field initializer is kept.
            try {
                contactList = checkInObject.getContact();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without fine location the flow waits for the Allow button or for onResume; with it,
            // the map flow starts at once.
            if (!checkLocationPermission()) {
                permissionLayout.setVisibility(View.VISIBLE);
            } else {
                permissionLayout.setVisibility(View.GONE);
                getDeviceIdAndShowMap();
            }
        }

        // Both views are looked up inside the permission layout, and their colors come from the
        // app config held by the global singleton.
        btnAllow = (Button) permissionLayout.findViewById(R.id.btnAllow);
        tvMap = (TextView) permissionLayout.findViewById(R.id.tvMap);

        btnAllow.setTypeface(TypefaceUtil.getTypeFace());
        btnAllow.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btnAllow.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));

        tvMap.setTypeface(TypefaceUtil.getTypeFace());
        setBackground(permissionLayout);
        tvMap.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()));

        // Text is fitted to 3% of the device height, e.g. a 2000 px tall screen gives a 60 px
        // target.
        tvMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvMap.getTypeface(), (int) (deviceHeight * 0.03f)));
        // Allow hides the layout and runs the device-id step, which checks the permission under
        // request code 105.
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionLayout.setVisibility(View.GONE);
                getDeviceIdAndShowMap();
            }
        });
    }

    /**
     * The device id is read first because checkInUser sends it. When the permission check returns
     * true, GPS is checked now; otherwise checkGPS is reached from onRequestPermissionsResult
     * under code 105.
     */
    private void getDeviceIdAndShowMap() {
        deviceId = Utility.getDeviceId(this);

        if (Utility.checkPermissionsInActivity(105, this)) {
            checkGPS();
        }
    }

    private boolean checkLocationPermission() {
        return (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Either the GPS or the network provider being on is enough; a failing isProviderEnabled call
     * is swallowed and counts as off. With both off, a dialog offers the location settings screen,
     * and the map waits until onResume finds a provider on.
     */
    private void checkGPS() {
        LocationManager locationManager = (LocationManager) getApplicationContext()
                .getSystemService(LOCATION_SERVICE);
        boolean network_enabled = false;
        boolean gps_enabled = false;

        try {
            gps_enabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        if (!gps_enabled && !network_enabled) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_layout);

            TextView message = (TextView) dialog.findViewById(R.id.textView1);
            Button click = (Button) dialog.findViewById(R.id.button1);

            click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The settings screen is started from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    dialog.cancel();
                }
            });

            message.setText(getResources().getString(R.string.get_location));
            dialog.show();

        } else {
            showMapWithData();
        }
    }

    /**
     * Same provider probe as checkGPS but silent, so returning to the screen in onResume doesn't
     * show the dialog again.
     */
    private void checkGPSPermission() {

        LocationManager locationManager = (LocationManager) getApplicationContext()
                .getSystemService(LOCATION_SERVICE);

        boolean network_enabled = false;
        boolean gps_enabled = false;

        try {
            gps_enabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            network_enabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        // As in checkGPS, either provider being enabled is enough to show the map; with both off
        // nothing is shown, as checkGPS has shown its dialog.
        if (gps_enabled || network_enabled) {
            showMapWithData();
        }
    }

    /**
     * The map only loads when Play services reports SUCCESS; any other status leaves the screen
     * with no map and no check-in.
     */
    private void showMapWithData() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getBaseContext());
        if (status == ConnectionResult.SUCCESS) {
            SupportMapFragment supportMapFragment = (SupportMapFragment)
                    getSupportFragmentManager().findFragmentById(R.id.map_view);
            setDataOnMap(supportMapFragment);
        }
    }

    private void setDataOnMap(SupportMapFragment supportMapFragment) {
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // onCreate and onResume both start the map flow; only the first map checks in.
                if (gmap != null) return;
                gmap = googleMap;

                // The my-location layer needs fine or coarse location; returning here still leaves
                // gmap set, so later ready calls also stop at the guard above.
                if (ActivityCompat.checkSelfPermission(CheckInLocationActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(CheckInLocationActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                gmap.setMyLocationEnabled(true);
                gmap.animateCamera(CameraUpdateFactory.zoomTo(18));
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                // getBestProvider with empty Criteria and enabledOnly true picks an enabled
                // provider; a last known fix, if there is one, starts the range check at once.
                String provider = locationManager
                        .getBestProvider(criteria, true);
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    onLocationChanged(location);
                }

                // Provider updates every 2000 ms with no minimum distance. Each fix recenters the
                // map; they stop when the screen is destroyed.
                locationManager.requestLocationUpdates(provider, 2000, 0, CheckInLocationActivity.this);

                // The check runs once, from onLocationChanged on the first fix: the last known
                // one above, or else the first update from requestLocationUpdates.
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 105 is the code passed in getDeviceIdAndShowMap; a grant under 107 runs that same step
        // again.
        switch (requestCode) {
            case 105: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {   // permission was granted
                    if (permissionLayout != null) {
                        permissionLayout.setVisibility(View.GONE);
                    }
                    checkGPS();
                } else {
                    // When the system won't show a rationale, commonly after the user chose not to
                    // be asked again, a dialog offers the app's settings: OK opens them and
                    // finishes, Cancel returns to the detail screen; otherwise Back is taken
                    // directly.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(CheckInLocationActivity.this, getString(R.string.location_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
                            @Override
                            public void onClickOk() {
                                Intent intent = new Intent();
                                intent.setAction(
                                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onClickCancel() {
                                onBackPressed();
                            }
                        });
                    } else {
                        onBackPressed();

                    }
                }
            }
            break;
            case 107: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {   // permission was granted
                    getDeviceIdAndShowMap();
                } else {
                    finish();
                }
            }
            break;
        }
    }

    /**
     * Must be called before this screen is launched, since onCreate reads the model from this
     * field.
     */
    public static void setCheckInDetailModel(CheckInDetailModel checkInDetailModel) {
        checkInObject = checkInDetailModel;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The model is stored as JSON so onCreate can rebuild it when the static field has been
        // lost.
        outState.putString("checkInObject", new Gson().toJson(checkInObject));
    }

    /**
     * Back always leads to the detail screen and finishes this one, rather than returning to
     * whatever screen was below.
     */
    @Override
    public void onBackPressed() {
        navigateToCheckInDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen adds no items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is matched by its title text, ignoring case; the target and user coordinates go
        // to Pathview, then this screen finishes.
        if (item.getTitle().toString().equalsIgnoreCase("Get Here")) {
            setResult(RESULT_OK);

            Intent i = new Intent(this, Pathview.class);
            i.putExtra("latitude", rest_lat);
            i.putExtra("longitude", rest_long);
            Log.i("in sendrest_lat" + rest_lat, "rest_long" + rest_long);
            i.putExtra("user_longitude", user_longitude);
            i.putExtra("user_latitude", user_latitude);
            startActivity(i);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private double rest_lat, rest_long;
    /**
     * user_latitude and user_longitude are overwritten on every location fix.
     */
    private double user_longitude, user_latitude = 0;

    /**
     * Parses each contact's latitude and longitude strings, measures from the user, sorts
     * ascending and compares the nearest with the model's range in meters. Any exception aborts
     * silently; if the first contact fails to parse, the list stays empty and the next fix tries
     * again.
     */
    private void calculateDifference() {
        try {
            for (int i = 0; i < contactList.size(); i++) {
                String latitude = contactList.get(i).getLatitude();
                double contact_lat = Double.parseDouble(latitude);

                String longitude = contactList.get(i).getLongitude();
                double contact_long = Double.parseDouble(longitude);

                float dist = distFrom(user_latitude, user_longitude, contact_lat, contact_long);
                System.out.println("Distance is:" + dist);
                dist_list.add(dist);
            }

            if (dist_list.size() > 0) {
                dist_list = sortList();

                // The range is read from the model, not from range_difference. E.g. range "100": a
                // nearest distance of 85.3 checks in, 140.0 shows the get-closer bar.
                float float_range_difference = Float.parseFloat(checkInObject.getRangeDifference());

                if (dist_list.get(0) <= float_range_difference) {
                    // Only this in-range branch reaches the server.
                    checkInUser("0");
                } else {
                    SnackBar snackBar = new SnackBar(this, getString(R.string.get_closer), "Ok",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                    // The large dismiss timer keeps the bar showing; its Ok returns to the detail
                    // screen.
                    snackBar.setDismissTimer((int) 1e6);
                    snackBar.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the model over through the detail screen's static setter before starting it, the same
     * way this screen receives it.
     */
    private void navigateToCheckInDetail() {
        Intent intent = new Intent(this, CheckInDetailActivity.class);
        CheckInDetailActivity.setCheckInDetailModel(checkInObject);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Sorts dist_list in place and returns that same list.
     */
    private List<Float> sortList() {
        Collections.sort(dist_list, new DistanceComparator());
        return dist_list;
    }

    /**
     * Plain ascending order by Float.compare.
     */
    private class DistanceComparator implements Comparator<Float> {
        @Override
        public int compare(Float lhs, Float rhs) {
            return Float.compare(lhs, rhs);
        }
    }

    /**
     * The dialog is made non-cancelable and passed to ApiClient with the request map; the reply
     * arrives at onSuccess or onError.
     */
    private void checkInUser(String is_in_radious) {

        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));

        // The id is turned into a string by appending "", and deviceId was read in
        // getDeviceIdAndShowMap.
        HashMap<String, String> map = ApiParameters.getCheckInMap(this, checkInObject.getId()+"", deviceId, is_in_radious);

        ApiClient.ModuleManagement.checkInUser(this, genericProgressDialog, map, this);
    }

    @Override
    public void onSuccess(Object result) {

        genericProgressDialog.setProgressVisibility(View.INVISIBLE);

        // Anything that is not a CheckInUserListModel, null included, is shown as an error.
        if (result == null || !(result instanceof CheckInUserListModel)) {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);

        } else {
            try {
                CheckInUserListModel model = (CheckInUserListModel) result;
                discount_percentage = model.getInfo().getDiscountPercentage();
                check_in_difference = model.getInfo().getCheckInDifference();
                range_difference = model.getInfo().getRangeDifference();

                // An empty counter string leaves check_in_counter unchanged; a non-numeric one
                // lands in the catch below and shows the error dialog.
                if (!TextUtils.isEmpty(model.getInfo().getCheckInCounter()))
                    check_in_counter = Integer.parseInt(model.getInfo().getCheckInCounter());

                updateData();

            } catch (Exception e) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }

    /**
     * Codes 201 and 202 show the no-more-check-ins bar; 203 builds the back-too-soon text around
     * check_in_difference. Any other code counts as success: counter goes up by one and a
     * non-cancelable confirmation dialog appears. E.g. counter 3 with code 0 becomes 4.
     */
    private void updateData() {
        if (check_in_counter == 201) {
            SnackBar snackBar = new SnackBar(this, getString(R.string.no_more_checkin_available),
                    getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToCheckInDetail();
                }
            }
            );

            snackBar.setDismissTimer((int) 1e6);
            snackBar.show();
        } else if (check_in_counter == 203) {
            SnackBar snackBar = new SnackBar(this, getString(R.string.you_are_back_too_soon) + " " + check_in_difference + " " + getString(R.string.after_hours_checkin),
                    getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToCheckInDetail();
                }
            }
            );

            snackBar.setDismissTimer((int) 1e6);
            snackBar.show();
        } else if (check_in_counter == 202) {
            SnackBar snackBar = new SnackBar(this, getString(R.string.no_more_checkin_available),
                    getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToCheckInDetail();
                }
            }
            );

            snackBar.setDismissTimer((int) 1e6);
            snackBar.show();
        } else {
            counter = counter + 1;

            Bundle args = new Bundle();
            args.putString("message", getString(R.string.successfully_checked_in));
            args.putBoolean("cancelable", false);
            GenericDialogFragment dialog = GenericDialogFragment.newInstance(args);
            dialog.show(getFragmentManager(), "");
        }

        // Runs for every code, so after a refusal the model keeps its unchanged count.
        checkInObject.setCounter(counter);
    }

    // Great-circle distance in meters (spherical law of cosines).
    public static float distFrom(double lat1, double lng1, double lat2,
                                 double lng2) {
        // Spherical law of cosines: this is the cosine of the central angle between the two
        // points.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
                + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(lng1 - lng2));
        // The angle in degrees is scaled by 60 nautical miles per degree, 1.1515 statute miles per
        // nautical mile, 1.609344 km per mile and 1000 m per km. E.g. two points one degree of
        // latitude apart give about 111,190 m.
        dist = rad2deg(Math.acos(dist)) * 60.0 * 1.1515 * 1.609344 * 1000.0;

        // Narrows the double to a float by way of its decimal string.
        return Float.parseFloat(String.valueOf(dist));
    }

    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Each fix stores the position and recenters at zoom 18; the range check runs only while
     * dist_list is empty, so normally once.
     */
    @Override
    public void onLocationChanged(Location location) {
        user_latitude = location.getLatitude();
        user_longitude = location.getLongitude();
        LatLng latLng = new LatLng(user_latitude, user_longitude);
        gmap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        gmap.animateCamera(CameraUpdateFactory.zoomTo(18));
        if (dist_list.isEmpty()) {
            calculateDifference();
        }
    }

    /**
     * Builds the same Pathview intent as the Get Here menu item but leaves this screen open.
     */
    View.OnClickListener getherelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(CheckInLocationActivity.this, Pathview.class);
            i.putExtra("latitude", rest_lat);
            i.putExtra("longitude", rest_long);
            Log.i("in sendrest_lat" + rest_lat, "rest_long" + rest_long);
            i.putExtra("user_longitude", user_longitude);
            i.putExtra("user_latitude", user_latitude);
            startActivity(i);
        }
    };

    /**
     * Left empty, so provider toggles don't change anything while the map is showing.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            // Stops the updates requested in onMapReady so this listener doesn't outlive the
            // activity.
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again when returning from settings; only the first map checks
        // in.
        if (!checkLocationPermission()) {
            permissionLayout.setVisibility(View.VISIBLE);
        } else {
            permissionLayout.setVisibility(View.GONE);
            // Unlike checkGPS, this shows no dialog when both providers are off.
            checkGPSPermission();
        }
    }
}
