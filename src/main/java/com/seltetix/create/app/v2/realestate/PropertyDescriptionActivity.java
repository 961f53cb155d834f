/*
 * Sets the action bar, titled with the "propertyName" extra, before adding the description
 * fragment with the "propertyId" extra. Both extras are read as strings, so one that is missing or
 * was put as a number arrives as null.
 */
package com.seltetix.create.app.v2.realestate;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.realestate.fragment.PropertyDescriptionFragment;
import com.seltetix.create.app.v2.staging.R;

/**
 * Shows the description of the property named by the "propertyId" and "propertyName" extras.
 */
public class PropertyDescriptionActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_about_us_container_layout, getIntent().getStringExtra("propertyName"));
        addFragment(R.id.fragment_container, PropertyDescriptionFragment.newInstance(this, getIntent().getStringExtra("propertyId")));
    }
}
