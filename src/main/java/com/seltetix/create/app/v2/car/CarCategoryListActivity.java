/*
 * Drives the car module's entry screen: it asks the server for car categories for the current app
 * and relation, then picks the screen from the result. onSuccess fills the category adapter. With
 * exactly one category it skips the category list and requests that category's cars through
 * getCarListing. getCarListing uses its own callback, so car results never reach this class's
 * onSuccess. That callback then shows a single car's detail or the car list. The fragments are
 * created with this activity, and the activity exposes the adapters it filled.
 */
package com.seltetix.create.app.v2.car;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.adapter.CarListAdapter;
import com.seltetix.create.app.v2.car.fragment.CarCategoryFragment;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.fragment.CarListFragment;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.car.model.CarCategoryListModel;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

public class CarCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * Created in onCreate before the request is sent, so it is never null when a response arrives.
     */
    private CarCategoryListAdapter carCategoryListAdapter;
    /**
     * Stays null until getCarListing runs, which happens only when the category response holds
     * exactly one category.
     */
    private CarListAdapter carListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts empty; setScreenTitle fills it in only once the car listing decides
        // what is shown.
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        carCategoryListAdapter = new CarCategoryListAdapter(this);
        getCarCategoryListing();
    }

    /**
     * Returns the adapter that onSuccess appends the server's categories to.
     */
    public CarCategoryListAdapter getCategoryAdapter() {
        return carCategoryListAdapter;
    }

    /**
     * Returns null unless the single-category shortcut has started a car listing.
     */
    public CarListAdapter getCarListAdapter() {
        return carListAdapter;
    }

    /**
     * Finishes without calling super and plays a slide-to-the-right exit animation instead of the
     * default one.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * genericProgressDialog is handed to the request, and every callback path below hides its
     * progress indicator again.
     */
    private void getCarCategoryListing() {
        ApiClient.ModuleManagement.getCarCategoryListing(this,
                genericProgressDialog,
                ApiParameters.getAppId(this),
                GlobalSingleton.currentlyRelationId,
                this);
    }

    /**
     * Handles only the category response; the car listing response goes to the anonymous callback
     * in getCarListing.
     */
    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof CarCategoryListModel) {
            try {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                CarCategoryListModel carCategoryListModel = (CarCategoryListModel) object;
                // A status other than "1" still shows the category screen, with whatever the
                // adapter already holds, instead of an error.
                if (carCategoryListModel.getStatus().equalsIgnoreCase("1")) {
                    carCategoryListAdapter.addObject(carCategoryListModel.getInfo());
                    // The count is taken after appending. Because this request runs once per
                    // activity, it equals the size of the response, e.g. a single category {id 7,
                    // "Sedans"} leads straight to getCarListing("7", "Sedans").
                    if (carCategoryListAdapter.getCount() == 1) {
                        CarCategoryDetailModel carCategoryDetailModel = carCategoryListModel.getInfo().get(0);
                        // The int id is turned into a string by concatenation, so id 0 becomes
                        // "0", which the listing callback checks for.
                        getCarListing("" + carCategoryDetailModel.getCategoryId(), carCategoryDetailModel.getName());
                    } else {
                        addFragment(R.id.fragment_container, CarCategoryFragment.newInstance(this));
                    }
                } else {
                    addFragment(R.id.fragment_container, CarCategoryFragment.newInstance(this));
                }
            } catch (Exception e) {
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

    private void getCarListing(final String carCatId, final String carCatName) {
        // A fresh adapter per call means results from this listing never mix with an earlier one.
        carListAdapter = new CarListAdapter(this);
        ApiClient.ModuleManagement.getCarListing(this, genericProgressDialog, ApiParameters.getCarListingMap(this, carCatId), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null && object instanceof CarListModel) {
                    try {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        CarListModel carListModel = (CarListModel) object;
                        if (carListModel.getStatus().equalsIgnoreCase("1")) {
                            carListAdapter.addObject(carListModel.getInfo());
                            // A listing with exactly one car opens its detail screen titled "Brand
                            // - Model" rather than a one-row list.
                            if (carListAdapter.getCount() == 1) {
                                CarListDetailModel carListDetailModel = carListModel.getInfo().get(0);
                                setScreenTitle(carListDetailModel.getCarBrand() + " - " + carListDetailModel.getModel());
                                addFragment(R.id.fragment_container, CarDetailFragment.newInstance(CarCategoryListActivity.this, carListDetailModel));
                            } else {
                                // Category id "0" is the one the category adapter labels with the
                                // generic "others" string, so the title is left unchanged for it
                                // here.
                                if (!carCatId.equalsIgnoreCase("0")) {
                                    setScreenTitle(carCatName);
                                }
                                addFragment(R.id.fragment_container, CarListFragment.newInstance(CarCategoryListActivity.this));
                            }
                        } else {
                            // On a non-"1" status the category name is used as the title even when
                            // the id is "0", and an empty car list is shown.
                            setScreenTitle(carCatName);
                            addFragment(R.id.fragment_container, CarListFragment.newInstance(CarCategoryListActivity.this));
                        }
                    } catch (Exception e) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialog(CarCategoryListActivity.this);
                    }
                } else {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ApiClient.showErrorDialog(CarCategoryListActivity.this);
                }
            }

            @Override
            public void onError(RestError error) {
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialog(CarCategoryListActivity.this);
            }
        });
    }
}
