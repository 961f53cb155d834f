/*
 * Loads the property categories for the current app and relation into a category adapter, then
 * picks the first screen from the result. With exactly one category it skips the list: it creates
 * the property adapter, fetches that category's properties and shows the property listing
 * fragment. Otherwise it shows the category fragment, which reads the category adapter back
 * through getCategoryAdapter. Each fragment is added only after its adapter has been filled. A
 * reply of the wrong type or a network error shows the shared error dialog.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.car.adapter.CarCategoryListAdapter;
import com.seltetix.create.app.v2.car.model.CarCategoryDetailModel;
import com.seltetix.create.app.v2.car.model.CarCategoryListModel;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.fragment.PropertyCategoryFragment;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * The real estate module's entry: lists the property categories (in the rows of the car
 * categories, which share their layout and fields). A single category shows its properties at
 * once.
 */
public class PropertyCategoryListing extends ModuleBaseActivity implements ApiInterface.OnComplete {

    private CarCategoryListAdapter categoryAdapter;
    /**
     * Stays null unless the single-category path runs, so getPropertyAdapter returns null while
     * the category list is shown.
     */
    private RealEstatePropertyAdapter propertyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, "");
        categoryAdapter = new CarCategoryListAdapter(this);
        ApiClient.ModuleManagement.getPropertyCategoryListing(this, genericProgressDialog,
                ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId, this);
    }

    public CarCategoryListAdapter getCategoryAdapter() {
        return categoryAdapter;
    }

    public RealEstatePropertyAdapter getPropertyAdapter() {
        return propertyAdapter;
    }

    @Override
    public void onSuccess(Object object) {
        if (!(object instanceof CarCategoryListModel)) {
            ApiClient.showErrorDialog(this);
            return;
        }
        CarCategoryListModel categories = (CarCategoryListModel) object;
        // Categories are added only for status "1"; any other status still falls through to the
        // screen choice below.
        if ("1".equals(categories.getStatus())) {
            categoryAdapter.addObject(categories.getInfo());
        }
        // Example: a reply with one category leaves a count of 1 and goes straight to that
        // category's properties, taking it as the reply's first entry; zero categories, or two or
        // more, show the category list instead.
        if (categoryAdapter.getCount() == 1) {
            getPropertyListing(categories.getInfo().get(0));
        } else {
            addFragment(R.id.fragment_container, PropertyCategoryFragment.newInstance(this));
        }
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(this);
    }

    /** The properties of the single category, shown in place of the category list. */
    private void getPropertyListing(final CarCategoryDetailModel category) {
        propertyAdapter = new RealEstatePropertyAdapter(this);
        ApiClient.ModuleManagement.getPropertyListing(this, genericProgressDialog,
                ApiParameters.getPropertyListingMap(this, "" + category.getCategoryId()), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        if (!(object instanceof RealEstatePropertyListModel)) {
                            ApiClient.showErrorDialog(PropertyCategoryListing.this);
                            return;
                        }
                        RealEstatePropertyListModel properties = (RealEstatePropertyListModel) object;
                        if ("1".equals(properties.getStatus())) {
                            propertyAdapter.addObject(properties.getInfo());
                        }
                        // category 0 is "others": the module title stays
                        if (category.getCategoryId() != 0) {
                            setScreenTitle(category.getName());
                        }
                        // Added even when the status was not "1", so the listing fragment appears
                        // whenever a reply of the right type arrives.
                        addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(PropertyCategoryListing.this));
                    }

                    @Override
                    public void onError(RestError error) {
                        ApiClient.showErrorDialog(PropertyCategoryListing.this);
                    }
                });
    }
}
