/*
 * Builds a home screen variant with a side drawer of modules. On create it shows the configured
 * ads, sizes the drawer list and its two background images to 70% of the screen width, tints one
 * image with the tab color and loads the configured background into the other. The base-class
 * setup calls fill drawerModules. If the global module list holds more than five modules, the
 * drawer adapter is built over drawerModules and the navigation icon toggles the drawer at the end
 * edge; otherwise the drawer is locked shut and the icon hidden. The base handler's runnable is
 * posted two seconds after each resume and removed on pause.
 */
package com.seltetix.create.app.v2.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.ArrayList;

public class HomeType8Activity extends HomeBaseActivity {

    private TextView navigationIcon;
    private DrawerLayout drawerLayout;

    // Views

    private ListView mDrawerList;
    /**
     * moreLayout shows the configured background image; moreColorIV carries the tab color at the
     * configured opacity.
     */
    private ImageView moreLayout, moreColorIV;

    /**
     * Opens the module selected in the drawer
     */
    AdapterView.OnItemClickListener drawer_item_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // Positions index into drawerModules, which must be the same list the adapter shows.
            myListener(drawerModules.get(position), false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_8);

        //Checks which type of Ad is configured

        if (globalSingleton.getAdService().equals("1")) {

            // Service code "1" selects the AdMob banner and "3" the InMobi one; other codes show
            // neither.
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {

            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }

        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();

        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Set the width of the nav drawer

        ViewGroup.LayoutParams param = mDrawerList.getLayoutParams();
        // Seventy percent of the device width, e.g. 1080 px gives 756 px; the two images below use
        // the same width.
        param.width = (int) (deviceWidth * 0.7);
        mDrawerList.setLayoutParams(param);
        mDrawerList.requestLayout();
        // A new list on each create, filled by the base-class setup calls further down.
        drawerModules = new ArrayList<AppModuleModel>();
        navigationIcon = (TextView) findViewById(R.id.navigationIcon);
        navigationIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        moreLayout = (ImageView) findViewById(R.id.moreBgLayout);
        moreColorIV = (ImageView) findViewById(R.id.tab_bg_color);
        RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();
        layoutParms.width = (int) (deviceWidth * 0.7f);
        moreLayout.setLayoutParams(layoutParms);
        layoutParms = (RelativeLayout.LayoutParams) moreColorIV.getLayoutParams();
        layoutParms.width = (int) (deviceWidth * 0.7f);
        moreColorIV.setLayoutParams(layoutParms);
        moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        // The opacity fraction is scaled to a 0–255 alpha, e.g. "0.5" gives 127.
        moreColorIV.getBackground().setAlpha((int) (Float.parseFloat(globalSingleton
                .getAppConfigModel().getTabColorOpacity()) * 255));
        // Caches both the original and the transformed image on disk, with a default image shown
        // while loading.
        RequestOptions requestoptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
        moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load(globalSingleton.getAppConfigModel().getTabBackgroundImage()).apply(requestoptions)
                .placeholder(R.drawable.default_image).into(moreLayout);
        navigationIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The drawer sits at the end edge, so the icon opens or closes that side.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {

                    drawerLayout.closeDrawer(Gravity.END);
                } else {

                    drawerLayout.openDrawer(Gravity.END);
                }
            }
        });
        try {

            // A malformed color makes parseColor throw; the empty catch keeps the layout's color.
            navigationIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception e) {

        }

        // These calls must come before the size check below, because the adapter uses drawerModules
        // as they leave it.
        settingTopBar();
        settingHomeImagesAnimations();
        settingBottomBar();

        // Checks if more than five modules are to be displayed then display All the modules

        if (globalSingleton.getAppModuleList().size() > 5) {

            // The threshold checks the global module list, not drawerModules; click positions
            // index drawerModules through drawer_item_listener.
            drawerEightAdapter = new HomeEightAdapter(this, drawerModules, deviceHeight);
            mDrawerList.setAdapter(drawerEightAdapter);
            mDrawerList.setOnItemClickListener(drawer_item_listener);
            navigationIcon.setVisibility(View.VISIBLE);
        } else {

            // Locked closed, the drawer cannot be swiped open either.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            navigationIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if (handler != null) {
            // The base class may leave handler null, hence the check; the runnable starts two
            // seconds after resume.
            handler.postDelayed(runnable, 2000);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        if (handler != null) {
            // Removing the callback stops the runnable from firing while the screen is paused.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Glide requires clearDiskCache to run off the main thread.
                Glide.get(HomeType8Activity.this).clearDiskCache();
            }
        }).start();
        finish();
    }
}
