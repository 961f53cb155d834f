package com.seltetix.create.app.v2;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

/**
 * Base of every screen: the screen size, the shared configuration, and fragments parked while the
 * screen is not shown.
 */
public class BaseActivity extends AppCompatActivity {

    public int deviceHeight;
    public int deviceWidth;
    protected GlobalSingleton globalSingleton;

    private boolean showed;
    private AppResumeCallbackListener appResumeCallbackListener;
    private Fragment parkedFragment;
    private int parkedContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalSingleton = GlobalSingleton.getInstance();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceHeight = metrics.heightPixels;
        deviceWidth = metrics.widthPixels;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        showed = true;
        if (appResumeCallbackListener != null && parkedFragment != null) {
            Fragment fragment = parkedFragment;
            parkedFragment = null;
            appResumeCallbackListener.addNewFragment(fragment, parkedContainerId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        showed = false;
    }

    public int getDeviceHeight() {
        return deviceHeight;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    /** True while the screen is shown and its state not yet saved, so a fragment can be committed. */
    protected boolean isActivityShowed() {
        return showed && !getSupportFragmentManager().isStateSaved();
    }

    protected void setAppResumeCallbackListener(AppResumeCallbackListener listener) {
        this.appResumeCallbackListener = listener;
    }

    /** Parks the fragment until the screen is shown again. */
    protected void setFragment(Fragment fragment, int containerId) {
        this.parkedFragment = fragment;
        this.parkedContainerId = containerId;
    }

    /** The full-page ad; no ad service is part of this build, so none is shown. */
    protected void showFullPageGoogleAd() {
    }

    /** Back to the home screen, closing every screen above it. */
    protected void navigateToHome() {
        Intent intent = new Intent(this, HomeSelectorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    public interface AppResumeCallbackListener {
        void addNewFragment(Fragment fragment, int containerId);
    }
}
