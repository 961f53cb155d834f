/*
 * Hosts the order-history fragment under the estore action bar, adding it only on a fresh start.
 * Back pops fragments while more than one back stack entry exists; otherwise it closes the screen
 * with a reverse slide.
 */
package com.seltetix.create.app.v2.estore;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.estore.fragment.EstoreOrderHistoryFragment;
import com.seltetix.create.app.v2.staging.R;

public class EstoreOrderHistoryActivity extends ModuleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarEstore(false, R.layout.activity_about_us_container_layout, "");
        // A re-created screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            addFragment(R.id.fragment_container, EstoreOrderHistoryFragment.newInstance());
        }
    }

    @Override
    public void onBackPressed() {
        // Popping only when more than one entry exists means the last entry is never popped here.
        // Back on that last entry finishes the activity instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
