/*
 * Shows the detail of one event, held in a static field set by setEventDetail, once fine location
 * permission is available. If permission is already granted, the detail fragment is added at once.
 * Otherwise a panel with an Allow button is shown, and the fragment is added when the button's
 * permission check passes or when the permission result comes back with nothing denied. The event
 * is saved as Gson JSON in the instance state and restored only when the static field is null. A
 * denial finishes the activity, in one case after offering the app settings screen, and Back opens
 * the event list.
 */
package com.seltetix.create.app.v2.event;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

public class EventDetailActivity extends ModuleBaseActivity  {

    // Request code for the location permission
    private static final int PERMISSION_MAP_LOCATION = 105;

    /**
     * Static, so it survives across instances and must be set before the fragment is built; after
     * process death it is read back from the saved state.
     */
    private static EventDetailModel event;
    View permissionPanel;
    private Button btnAllow;
    private TextView tvMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the static is null, so an event set by setEventDetail for this launch
        // is not replaced by older saved JSON.
        if (savedInstanceState != null && event == null)
            event = new Gson().fromJson(savedInstanceState.getString("event"), EventDetailModel.class);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        permissionPanel = findViewById(R.id.lay_map);
        if (checkLocationPermission()) {
            permissionPanel.setVisibility(View.GONE);
            addDetailFragment();
        } else {
            permissionPanel.setVisibility(View.VISIBLE);
        }
        btnAllow = (Button) permissionPanel.findViewById(R.id.btnAllow);
        tvMap = (TextView) permissionPanel.findViewById(R.id.tvMap);
        btnAllow.setTypeface(TypefaceUtil.getTypeFace());
        // Colors come from the app config as strings, and Color.parseColor throws
        // IllegalArgumentException if one of them is not a valid color string.
        btnAllow.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        btnAllow.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
        tvMap.setTypeface(TypefaceUtil.getTypeFace());
        tvMap.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor()));
        // Sizes the panel text from 3% of the screen height; e.g. a deviceHeight of 1920 passes 57
        // px (57.6 truncated) as the target.
        tvMap.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(tvMap.getTypeface(), (int) (deviceHeight * 0.03f)));

        // Hides the panel before the check; if addDetailFragment does not add the fragment here,
        // only onRequestPermissionsResult adds it afterwards.
        btnAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPanel.setVisibility(View.GONE);
                addDetailFragment();
            }
        });

    }


    /**
     * Adds the fragment only when Utility.checkPermissionsInActivity returns true for request code
     * 105; event must already be set, because its id is read here.
     */
    private void addDetailFragment() {
        if (Utility.checkPermissionsInActivity(PERMISSION_MAP_LOCATION, this)) {
            if (permissionPanel != null)
                permissionPanel.setVisibility(View.GONE);
            addFragment(R.id.fragment_container, EventDetailFragment.newInstance(event.getId(), event));
        }
    }

    private boolean checkLocationPermission() {
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array leaves this false, so that case also goes on to add the
        // fragment.
        boolean deniedAnyPermission = false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                deniedAnyPermission = true;
                break;
            }
        }
        if (requestCode == PERMISSION_MAP_LOCATION) {
            if (!deniedAnyPermission) {
                //User has allowed permission
                if (permissionPanel != null)
                    permissionPanel.setVisibility(View.GONE);
                addFragment(R.id.fragment_container, EventDetailFragment.newInstance(event.getId(),event));
            } else {
                // user has denied this permission
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                if (!showRationale) {
                    // Offer to open the app settings screen
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this,
                            getString(R.string.location_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
                                @Override
                                public void onClickOk() {
                                    Intent intent = new Intent();
                                    intent.setAction(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    // Both buttons finish the activity, so leaving the settings
                                    // screen does not return to this detail.
                                    finish();
                                }

                                @Override
                                public void onClickCancel() {
                                    finish();
                                }
                            });
                } else {
                    // Denied while a rationale can still be shown: the activity closes without
                    // adding the detail.
                    finish();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Gson writes the whole model as one JSON string under the key "event", which onCreate
        // reads back.
        outState.putString("event", new Gson().toJson(event));
    }

    public static void setEventDetail(EventDetailModel event) {
        EventDetailActivity.event = event;
    }

    //To Gallery
    private int currentPosition = 0;

    /**
     * Neither the gallery position nor the image list below is saved in onSaveInstanceState, so
     * both reset when the activity is recreated.
     */
    public int getPagerCurrentPosition() {
        return currentPosition;
    }

    public void setPagerCurrentPosition(int position) {
        currentPosition = position;
    }

    private ArrayList<EventImageModel> imageUrls = new ArrayList<>();

    public ArrayList<EventImageModel> getGalleryImages() {
        return imageUrls;
    }

    public void setGalleryImages(ArrayList<EventImageModel> imageUrls) {
        this.imageUrls = imageUrls;
    }


    @Override
    public void onBackPressed() {
        // Back always starts a new EventsListActivity instead of returning to the previous screen,
        // then finishes this one; the slide animation applies to that switch.
        Intent intent = new Intent(getApplicationContext(), EventsListActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
