package com.seltetix.create.app.v2.car;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.car.fragment.CarDetailFragment;
import com.seltetix.create.app.v2.car.model.CarListDetailModel;
import com.seltetix.create.app.v2.staging.R;

/**
 * Shows one car's detail. The car comes from a static field that must be set through
 * setCarDetailModel before this activity starts.
 */
public class CarDetailActivity extends ModuleBaseActivity {
    /**
     * Static, so the value outlives any single instance and is shared by all of them. It is never
     * cleared here.
     */
    private static CarListDetailModel carDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no car was set, no title and no fragment are added, and the screen stays empty.
        if (carDetail != null) {
            setActionBar(false, R.layout.activity_about_us_container_layout, carDetail.getCarBrand() + " - " + carDetail.getModel());
            addFragment(R.id.fragment_container, CarDetailFragment.newInstance(this, carDetail));
        }
    }

    public static void setCarDetailModel(CarListDetailModel carDetail) {
        CarDetailActivity.carDetail = carDetail;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The transition is overridden
        // afterwards so the slide animation replaces the default one.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
