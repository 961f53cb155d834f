/*
 * Titles the action bar with the category name from the intent, requests that category's
 * properties, and on the reply fills its property adapter and only then adds the listing fragment
 * into the container. A reply of the wrong type or a network error shows the shared error dialog
 * instead of the fragment.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.realestate.adapter.RealEstatePropertyAdapter;
import com.seltetix.create.app.v2.realestate.fragment.PropertyListingFragment;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.staging.R;

/**
 * Lists the properties of the category given by the extras, titled with its name.
 */
public class PropertyListingActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {

    /**
     * Read with getIntExtra, so the caller must put an int; a missing or differently typed extra
     * gives 0, the id the category screen treats as "others".
     */
    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY_NAME = "categoryName";
    private RealEstatePropertyAdapter propertyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, getIntent().getStringExtra(CATEGORY_NAME));
        propertyAdapter = new RealEstatePropertyAdapter(this);
        ApiClient.ModuleManagement.getPropertyListing(this, genericProgressDialog,
                ApiParameters.getPropertyListingMap(this, "" + getIntent().getIntExtra(CATEGORY_ID, 0)), this);
    }

    public RealEstatePropertyAdapter getPropertyAdapter() {
        return propertyAdapter;
    }

    @Override
    public void onSuccess(Object object) {
        if (!(object instanceof RealEstatePropertyListModel)) {
            ApiClient.showErrorDialog(this);
            return;
        }
        RealEstatePropertyListModel properties = (RealEstatePropertyListModel) object;
        // Properties are added only for status "1"; the fragment is still added below, over
        // whatever the adapter holds.
        if ("1".equals(properties.getStatus())) {
            propertyAdapter.addObject(properties.getInfo());
        }
        // added once the adapter is filled: the fragment reads its count only once
        addFragment(R.id.fragment_container, PropertyListingFragment.newInstance(this));
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialog(this);
    }
}
