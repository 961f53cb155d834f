/*
 * Lists the cars of one category that is named in the launching Intent. onCreate reads the
 * category id and name, titles the screen with the name and sends one listing request. onSuccess
 * fills the adapter and picks the screen. A single car opens its detail fragment titled "Brand -
 * Model". Any other result, a failed status included, shows the list fragment, which is created
 * with this activity.
 */
package com.seltetix.create.app.v2.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;
import com.seltetix.create.app.v2.staging.R;

public class CarListingActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * Intent extra keys that a launcher must use to pass the category id (as an int) and the
     * category name.
     */
    public static final String CAR_CATEGORY_ID = "carCatId";
    public static final String CAR_CATEGORY_NAME = "carCatName";
    private int carCatId;
    private String carCatName;
    private CarListAdapter carListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Intent intent = getIntent();
        // If the extra is missing, the id defaults to 0 and is sent to the server as "0".
        carCatId = intent.getIntExtra(CAR_CATEGORY_ID, 0);
        // getStringExtra returns null when the name extra is absent, so the title then comes from
        // a null string.
        carCatName = intent.getStringExtra(CAR_CATEGORY_NAME);
        setActionBar(false, R.layout.activity_about_us_container_layout, carCatName);
        carListAdapter = new CarListAdapter(this);
        getCarListing();
    }

    /**
     * Created in onCreate, so it is non-null for the life of the activity.
     */
    public CarListAdapter getCarListAdapter() {
        return carListAdapter;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The int id is turned into a string by concatenation, e.g. 12 becomes "12", for the parameter
     * map.
     */
    private void getCarListing() {
        ApiClient.ModuleManagement.getCarListing(this,
                genericProgressDialog,
                ApiParameters.getCarListingMap(this, "" + carCatId),
                this);
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof CarListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                CarListModel carListModel = (CarListModel) object;
                if (carListModel.getStatus().equalsIgnoreCase("1")) {
                    carListAdapter.addObject(carListModel.getInfo());
                    // The count is read after appending and this request runs once, so it equals
                    // the size of the response; exactly one car skips the list.
                    if (carListAdapter.getCount() == 1) {
                        CarListDetailModel carListDetailModel = carListModel.getInfo().get(0);
                        setScreenTitle(carListDetailModel.getCarBrand() + " - " + carListDetailModel.getModel());
                        addFragment(R.id.fragment_container, CarDetailFragment.newInstance(this, carListDetailModel));
                    } else {
                        addFragment(R.id.fragment_container, CarListFragment.newInstance(this));
                    }
                } else {
                    // A status other than "1" still shows the list fragment over the empty
                    // adapter, without an error dialog.
                    addFragment(R.id.fragment_container, CarListFragment.newInstance(this));
                }
            } catch (Exception e) {
                // Any exception while unpacking the response ends in the same error dialog as a
                // failed request.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(this);
            }
        } else {
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialog(this);
        }
    }

    @Override
    public void onError(RestError error) {
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
