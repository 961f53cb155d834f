/*
 * Builds a home screen around a left side drawer that lists the app's modules, with banner and
 * full-page ads chosen from the global settings. onCreate sizes the drawer, its tab background and
 * tint to 70% of the device width, then sorts the shared module list in `globalSingleton` and
 * copies it into `drawerModules`. A header view goes at drawer position 0. Both drawer rows and
 * the header logo pass an `AppModuleModel` to `myListener`. `onResume` posts the inherited
 * `runnable` on `handler` and `onPause` removes it.
 */
package com.seltetix.create.app.v2.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.util.ArrayList;

/**
 * `globalSingleton`, `deviceWidth`, `deviceHeight`, `handler`, `runnable`, `drawerModules`,
 * `drawerAdapter` and the top bar and `appIcon` fields are not declared here and come from
 * `HomeBaseActivity`.
 */
public class HomeActivityType7Activity extends HomeBaseActivity {

    /**
     * Once a module list exists, this list has a header at position 0 and one row per entry of
     * `drawerModules` after it.
     */
    private ListView mDrawerList;
    private DrawerLayout drawerLayout;
    /**
     * `moreLayout` shows the tab background image and `moreColorIV` lays a tinted, partly
     * transparent colour over it. Both are set to the drawer's 70% width.
     */
    private ImageView moreLayout, moreColorIV;
    /**
     * These disk-caching options are shared by the header background and logo loads in
     * `addHeaderToList`.
     */
    private RequestOptions requestOptions;

    protected ShimmerFrameLayout shimmerFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_7);

            // Ad service code "1" shows the AdMob banner and "3" the InMobi banner. Any other
            // value shows neither, while the StartApp helper below runs in every case.
            if (globalSingleton.getAdService().equals("1")) {
                Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
            } else if (globalSingleton.getAdService().equals("3")) {
                Utility.showInMobiBannerAdInHomeActivity(globalSingleton, findViewById(R.id.containerForAdView), this);
            }
            Utility.showHideStartAdBannerForHomeActivity(globalSingleton, findViewById(R.id.startAppBanner));

            showFullPageAd();
            // This must be assigned before `addHeaderToList` runs, because that method passes it
            // to Glide.
            requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
            mDrawerList = findViewById(R.id.left_drawer);
            shimmerFrameLayout = findViewById(R.id.shimmer_view_container);
            drawerLayout = findViewById(R.id.drawer_layout);
            ViewGroup.LayoutParams drawerLayoutParam = mDrawerList.getLayoutParams();
            // The drawer takes 70% of the screen width; on a 1080-pixel-wide device that is 756
            // pixels.
            drawerLayoutParam.width = (int) (deviceWidth * 0.7);
            mDrawerList.setLayoutParams(drawerLayoutParam);
            mDrawerList.requestLayout();

            drawerModules = new ArrayList<>();
            moreLayout = findViewById(R.id.moreBgLayout);
            moreColorIV = findViewById(R.id.tab_bg_color);
            RelativeLayout.LayoutParams moreLayoutParams = (RelativeLayout.LayoutParams) moreLayout.getLayoutParams();
            moreLayoutParams.width = (int) (deviceWidth * 0.7f);
            moreLayout.setLayoutParams(moreLayoutParams);

            RelativeLayout.LayoutParams moreColorIvLayoutParams = (RelativeLayout.LayoutParams) moreColorIV.getLayoutParams();
            moreColorIvLayoutParams.width = (int) (deviceWidth * 0.7f);
            moreColorIV.setLayoutParams(moreColorIvLayoutParams);
            // An invalid tab colour string makes `Color.parseColor` throw here. Unlike the header
            // icon colour, this call is not wrapped in a try.
            moreColorIV.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            // The opacity string is a 0–1 fraction scaled to the 0–255 alpha range, so "0.5" gives
            // 0.5 × 255 = 127.5, cast to 127.
            moreColorIV.getBackground().setAlpha((int) (Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()) * 255));

            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
            moreLayout.setScaleType(ImageView.ScaleType.FIT_XY);
            // The default image stays in place until the tab background loads, and also if it
            // never does.
            Glide.with(this)
                    .load(globalSingleton.getAppConfigModel().getTabBackgroundImage())
                    .apply(options)
                    .placeholder(R.drawable.default_image)
                    .into(moreLayout);
            final TextView navigationIcon = findViewById(R.id.navigationIcon);
            navigationIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            navigationIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // One icon both opens and closes the drawer, depending on its current state.
                    if (drawerLayout.isDrawerOpen(GravityCompat.START))
                        drawerLayout.closeDrawer(GravityCompat.START);
                    else
                        drawerLayout.openDrawer(GravityCompat.START);
                }
            });
            // If the header icon colour is missing or malformed, the exception is logged and the
            // icon keeps the colour from its layout.
            try {
                navigationIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            settingTopBar();
            settingHomeImagesAnimations();

            // With an empty module list, no adapter, header or click listener is set and the
            // drawer is locked shut, so `addHeaderToList` never runs.
            if (globalSingleton.getAppModuleList().size() > 0) {
                // The sorted list is written back to the singleton, so the drawer and any later
                // readers of the global list see the same order.
                globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton.getAppModuleList()));
                if (GlobalSingleton.getInstance().isPrivate()) {
                    // the one appended by an earlier onCreate goes first
                    removeSettingModule();
                    AppModuleModel model = new AppModuleModel();
                    model.setIdentifier("setting");
                    model.setAppAccess("Public");
                    model.setTitle(getString(R.string.settingsTitle));
                    model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
                    globalSingleton.getAppModuleList().add(model);
                }
                // drawerModules is copied only after the optional settings entry is added, so the
                // drawer shows it too. Later changes to the global list do not reach this copy.
                drawerModules.addAll(globalSingleton.getAppModuleList());
                // The adapter gets the local copy, so drawer row positions map onto
                // `drawerModules`.
                drawerAdapter = new HomeEightAdapter(this, drawerModules, deviceHeight);
                mDrawerList.setAdapter(drawerAdapter);
                // The header is inflated without a parent, so any layout parameters on its root
                // element are not applied.
                View header = getLayoutInflater().inflate(R.layout.home_seven_list_header_layout, null);
                mDrawerList.addHeaderView(header);
                // The header is attached to the list first and then filled in. The top bar fields
                // set inside it belong to this header view.
                addHeaderToList(header);
                mDrawerList.setOnItemClickListener(drawer_item_listener);

            } else{
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming schedules the inherited `runnable` once, 2 seconds later; `onPause` cancels it
        // so it does not fire while the screen is in the background.
        if (handler != null) {
            handler.postDelayed(runnable, 2 * 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Glide's `clearDiskCache` must not run on the main thread, so a separate thread calls it,
        // and the activity finishes without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(HomeActivityType7Activity.this).clearDiskCache();
            }
        }).start();
        finish();
    }

    AdapterView.OnItemClickListener drawer_item_listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // position 0 is the list header
            if (position != 0) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.START);
                // The header occupies list position 0, so adapter positions are one ahead of
                // drawerModules indices; position 3 opens drawerModules.get(2).
                myListener(drawerModules.get(position - 1), false);
            }
        }
    };

    private void addHeaderToList(final View view) {

        if (globalSingleton.getAppConfigModel() != null) {

            // The header frame, its image and its colour layer are all 15% of the device height; a
            // 2000-pixel-tall screen gives 300 pixels.
            topBarFrame = view.findViewById(R.id.topBarFrame);
            RelativeLayout.LayoutParams topBarFrameParams = (RelativeLayout.LayoutParams) topBarFrame.getLayoutParams();
            topBarFrameParams.height = (int) (deviceHeight * 0.15f);
            topBarFrame.setLayoutParams(topBarFrameParams);

            topBarImage = view.findViewById(R.id.topBarImage);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topBarImage.getLayoutParams();
            params.height = (int) (deviceHeight * 0.15f);
            topBarImage.setLayoutParams(params);

            topBarSubFrame = view.findViewById(R.id.topBarSubFrame);
            FrameLayout.LayoutParams subParams = (FrameLayout.LayoutParams) topBarSubFrame.getLayoutParams();
            subParams.height = (int) (deviceHeight * 0.15f);
            // The colour layer spans the whole device width, even though the drawer it sits in is
            // 70% as wide.
            subParams.width = deviceWidth;
            topBarSubFrame.setLayoutParams(subParams);

            /**
             * the header background is not set in layout 8
             * **/
            if (ApiParameters.getLayoutId(this) != 8) {
                topBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this).load(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundImage()).apply(requestOptions).into(topBarImage);
                try {
                    // If the header colour cannot be parsed, the layer falls back to white.
                    topBarSubFrame.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getHomeHeaderBackgroundColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    topBarSubFrame.setBackgroundColor(getResources().getColor(R.color.white));
                }
                // An empty opacity setting leaves the layer fully opaque, and a non-numeric one is
                // logged and ignored. Here the alpha applies to the whole view, not just to its
                // background drawable.
                if (!TextUtils.isEmpty(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity())) {
                    try {
                        topBarSubFrame.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getHomeHeaderColorOpacity()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            appIcon = view.findViewById(R.id.appIcon);
            AppModuleModel model = new AppModuleModel();
            // The logo opens the module configured for it in the home settings, built as a new
            // model rather than taken from the drawer list.
            model.setIdentifier(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifier());
            model.setAppAccess(globalSingleton.getAppHomeModel().getLogoLinkedModuleIdentifierAppAccess());
            if (!TextUtils.isEmpty(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId()))
                model.setChildViewId(globalSingleton.getAppHomeModel().getLogoLinkedModuleChildId());

            // The logo's linked module, including its child id when one is set, is stored as the
            // view's tag, and a tap opens it.
            appIcon.setTag(model);
            appIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myListener((AppModuleModel) v.getTag(), false);
                }
            });
            // A null logo URL is replaced by an empty string before it is passed to Glide.
            String logo = globalSingleton.getAppHomeModel().getLogo() != null ? globalSingleton.getAppHomeModel().getLogo() : "";
            // The bitmap is fetched with `submit()` and no target, so the listener alone places
            // it. It posts to the UI thread because the callback may not run there.
            Glide.with(this)
                    .asBitmap()
                    .load(logo)
                    .addListener(new RequestListener<Bitmap>() {

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            HomeActivityType7Activity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null) {
                                        // In either branch the icon is 10% of the device height
                                        // tall, and its width follows the bitmap's aspect ratio.
                                        // With a 2000-pixel-tall screen and a 400×200 bitmap, that
                                        // gives 200 × 2 = 400 pixels.
                                        if (bitmap.getHeight() < bitmap.getWidth()) {
                                            FrameLayout.LayoutParams launcherParams = (FrameLayout.LayoutParams) appIcon.getLayoutParams();
                                            launcherParams.height = (int) (deviceHeight * 0.1f);
                                            launcherParams.width = (int) ((deviceHeight * 0.1f) * ((float) bitmap.getWidth() / bitmap.getHeight()));
                                            appIcon.setLayoutParams(launcherParams);
                                            appIcon.setImageBitmap(bitmap);
                                        } else {
                                            FrameLayout.LayoutParams launcherParams = (FrameLayout.LayoutParams) appIcon.getLayoutParams();
                                            launcherParams.height = (int) (deviceHeight * 0.1f);
                                            launcherParams.width = (int) ((deviceHeight * 0.1f) * ((float) bitmap.getWidth() / bitmap.getHeight()));
                                            appIcon.setLayoutParams(launcherParams);
                                            appIcon.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                            });
                            // Returning false means the listener does not consume the result, so
                            // Glide continues with its normal handling.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // On failure nothing is changed, so the icon keeps its layout size and
                            // image.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .submit();
        }
    }
}
