/*
 * Sets up the two tabs in onCreate and adds the tracking form as the first fragment. The tabs and
 * the Back handling all act on the fragment manager's back stack for the one shared container.
 */
package com.seltetix.create.app.v2.dpex;

import android.os.Bundle;
import android.view.View;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.dpex.fragment.TrackingFragment;
import com.seltetix.create.app.v2.dpex.fragment.VolumetricCalculator;
import com.seltetix.create.app.v2.staging.R;

/**
 * The shipment-tracking module's entry: the tracking form, and a tab for the volumetric
 * calculator, in one fragment container. Back steps back through the screens opened here (results
 * to form) before it leaves the module.
 */
public class TrackingActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.tracking_container_layout, "");
        setViewColor(findViewById(R.id.tracking_tabs));
        findViewById(R.id.track_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops every entry above the one named after TrackingFragment and keeps that entry
                // (flag 0), so the form shows again. If no entry carries that name, nothing is
                // popped.
                getSupportFragmentManager().popBackStack(TrackingFragment.class.getName(), 0);
            }
        });
        findViewById(R.id.calculator_tab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the add when the calculator already fills the container, so repeated taps
                // do not stack copies of it.
                if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof VolumetricCalculator)) {
                    addFragment(R.id.fragment_container, VolumetricCalculator.newInstance(TrackingActivity.this));
                }
            }
        });
        addFragment(R.id.fragment_container, TrackingFragment.newInstance(this));
    }

    @Override
    public void onBackPressed() {
        // Example: the form plus the calculator make 2 entries, so Back pops back to the form.
        // With only the form left, Back leaves the module.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
