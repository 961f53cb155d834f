package com.seltetix.create.app.v2.checkin;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.checkin.fragment.CheckinDetailFragment;
import com.seltetix.create.app.v2.checkin.model.CheckInDetailModel;
import com.seltetix.create.app.v2.staging.R;

/**
 * The check-in module's entry: hosts the reward's detail. Opened from home (with the module's
 * child view id) it loads the reward; opened back from the map screen it shows the model that
 * screen handed over, with the counter after the check-in.
 */
public class CheckInDetailActivity extends ModuleBaseActivity {

    /**
     * A static hand-over from the map screen. It outlives this activity, so it is cleared once
     * read.
     */
    private static CheckInDetailModel checkInDetailModel;

    public static void setCheckInDetailModel(CheckInDetailModel model) {
        checkInDetailModel = model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.check_in_detail_activity, "");
        // On recreation the fragment manager restores the fragment itself. Adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment;
            // The handed-over model is used only when no module view id came with the start. A
            // start from home always loads the reward.
            if (TextUtils.isEmpty(moduleViewId) && checkInDetailModel != null) {
                fragment = CheckinDetailFragment.newInstance(this, checkInDetailModel);
            } else {
                fragment = CheckinDetailFragment.newInstance(this, moduleViewId);
            }
            // Cleared on both paths, so a later start never shows an old model.
            checkInDetailModel = null;
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
