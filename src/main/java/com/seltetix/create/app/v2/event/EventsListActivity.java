/*
 * Loads the app's event list from the server and shows it, or shows one event's detail directly
 * when the module view id names one. In list mode, onStart fetches only while the adapter is
 * empty. onSuccess reformats each event's date, fills the adapter, and then adds the detail
 * fragment when the adapter holds exactly one event, or the list fragment otherwise. The adapter
 * is created only in list mode: onStart and the permission result guard their use of it with the
 * same moduleViewId test, and onBackPressed checks it for null. A granted location permission
 * result reloads the list, and a denial ends the activity.
 */
package com.seltetix.create.app.v2.event;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.event.adapter.EventListAdapter;
import com.seltetix.create.app.v2.event.fragment.EventDetailFragment;
import com.seltetix.create.app.v2.event.fragment.EventListFragment;
import com.seltetix.create.app.v2.event.model.EventDetailModel;
import com.seltetix.create.app.v2.event.model.EventImageModel;
import com.seltetix.create.app.v2.event.model.EventListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventsListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    // Request code for the location permission
    private static final int PERMISSION_MAP_LOCATION = 105;

    EventListModel events;
    private EventListAdapter mAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");

        // A module view id that is neither empty nor "0" opens that event's detail with no
        // preloaded model, and in that case no adapter is created.
        if (!TextUtils.isEmpty(moduleViewId) && !moduleViewId.equals("0")) {
            addFragment(R.id.fragment_container, EventDetailFragment.newInstance(moduleViewId, null));
        } else {
            mAdapter = new EventListAdapter(this);

        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array leaves this false and is treated the same as a grant.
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
                if (TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0")) {//Reload the event list
                    mAdapter.clearList();
                    getEVentList();
                }
            } else {
                // user has denied this permission
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                // Without a rationale the user is offered the app settings screen, and with one
                // the activity simply closes.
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
                                    // Both buttons finish the activity.
                                    finish();
                                }

                                @Override
                                public void onClickCancel() {

                                    finish();
                                }
                            });
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Returns null in detail mode, because onCreate creates the adapter only for the list.
     */
    public EventListAdapter getEventListAdapter() {
        return mAdapter;
    }

    //To Gallery
    private int currentPosition = 0;

    /**
     * Neither the gallery position nor the image list below is saved in the instance state, so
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
        // The null check is needed because detail mode never creates the adapter.
        if (mAdapter != null)
            mAdapter.clearList();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, but fetches only while the list is empty, so coming back to the
        // screen keeps the list and its fragment instead of adding another one.
        if ((TextUtils.isEmpty(moduleViewId) || moduleViewId.equals("0")) && mAdapter.getCount() == 0) {//Load the event list
            mAdapter.clearList();
            getEVentList();
        }
    }

    /**
     * Event API
     */
    private void getEVentList() {
        // Shows the progress indicator, which onSuccess and onError hide again; this activity is
        // passed as the OnComplete callback.
        genericProgressDialog.setProgressVisibility(View.VISIBLE);
        ApiClient.ModuleManagement.getEventList(this,
                genericProgressDialog,
                ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId,
                this);
    }

    @Override
    public void onSuccess(Object object) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        // instanceof is false for null, so a null response or any other result type goes to the
        // error dialog.
        if (object != null && object instanceof EventListModel) {
            try {
                EventListModel models = (EventListModel) object;
                // A status of "1", compared ignoring case, means success; a null status throws
                // inside the try block and leads to the error dialog.
                if (models.getStatus().equalsIgnoreCase("1")) {
                    ArrayList<EventDetailModel> eventDetail = models.getInfo();
                    // Reformats each event's date in place; eventDate is replaced only after both
                    // parse and format succeed, so on a ParseException the original string is
                    // kept.
                    for (int i = 0; i < eventDetail.size(); i++) {
                        EventDetailModel event = eventDetail.get(i);

                        String inputPattern = "yyyy-MM-dd";
                        String outputPattern = "dd MMM yyyy";
                        // A value like "2020-03-05" is parsed and shown as "05 Mar 2020", in the
                        // default locale.
                        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);

                        String eventDate = event.getEventDate();
                        Date date = null;
                        try {
                            date = inputFormat.parse(eventDate);
                            eventDate = outputFormat.format(date);
                            System.out.println("Event date " + eventDate);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        event.setEventDate(eventDate);
                        eventDetail.set(i, event);
                    }
                    // The choice uses the adapter's total count after adding, so exactly one event
                    // opens its detail directly, while none or several show the list fragment.
                    mAdapter.addObjects(eventDetail);
                    if (mAdapter.getCount() == 1) {
                        addFragment(R.id.fragment_container, EventDetailFragment.newInstance(eventDetail.get(0).getId(), eventDetail.get(0)));
                    } else {
                        addFragment(R.id.fragment_container, EventListFragment.newInstance(this));
                    }
                } else {
                    // A non-success status still shows the list fragment, holding whatever the
                    // adapter already contains.
                    addFragment(R.id.fragment_container, EventListFragment.newInstance(this));
                }

            } catch (Exception ex) {
                // Any exception thrown while handling the response, such as one from a null info
                // list, ends in the generic error dialog.
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError restError) {
        // Hides the progress indicator first, then shows the same generic error dialog used for
        // bad responses.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
