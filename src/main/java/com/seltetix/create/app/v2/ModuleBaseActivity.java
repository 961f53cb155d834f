/*
 * Base for module screens: it builds the custom action bar header, themes it from the app
 * configuration, lays out the screen content and sets the window background. A subclass calls one
 * of the setActionBar variants, setFoodOrderModuleActionBar or setActionBarNewsMenu in place of
 * setContentView. Each of these inflates a header, calls setContentView with the given layout, and
 * then looks up the header views to apply colours, images and the title. The activity also runs a
 * phone-state permission check, adds fragments or defers them until the activity is shown, and
 * saves and restores the shared relation id in GlobalSingleton so lookups made through it match
 * this screen.
 */
package com.seltetix.create.app.v2;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.handlerexploit.prime.utils.ImageManager;
import com.seltetix.create.app.v2.estore.EstoreOrderHistoryActivity;
import com.seltetix.create.app.v2.estore.ShoppingCartActivity;
import com.seltetix.create.app.v2.news.NewsCallback;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodOrderHistoryFragment;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.DialogUtils;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.PermissionChecker;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ModuleBaseActivity for handling Activity of Modules.
 */
public class ModuleBaseActivity extends BaseActivity {

    /**
     * Static, so it holds the cart layout of the most recently built e-store header across all
     * instances; it is assigned only in the e-store branch of setBaseActionBar.
     */
    public static FrameLayout cartBadgeIconLayout;
    public TextView backButton;
    public TextView homeButton;
    /**
     * Set in onCreate; read by the title fallbacks through the "identifier" key.
     */
    public SavedPreferences sp;
    /**
     * The child view id.
     */
    protected String moduleViewId;
    /**
     * Header image view, sized to 10% of the device height and filled from the configured header
     * image in setTitleBackground.
     */
    protected ImageView actionBarImageView;
    /**
     * Colour overlay drawn over the header image, tinted and made translucent from the configured
     * header colour and opacity.
     */
    protected ImageView actionBarColorView;
    protected TextView notePadButton;
    /**
     * Cart count badge, found only when the e-store header is used.
     */
    protected TextView badgeIconText;
    /**
     * Replaced by a new instance on each setProgressDialog call or food-order header build, so
     * subclasses should read it only after building the header.
     */
    protected GenericProgressDialog genericProgressDialog;
    /**
     * Set by checkPhoneStatePermissions and used later when the request-code 103 result arrives,
     * so that method must run before any such result.
     */
    private PermissionChecker permissionChecker;
    /**
     * Null until a header is built; setScreenTitle checks for this.
     */
    private TextView titleTextView;
    /**
     * Copy of the global relation id taken at creation, so this screen can put its id back in
     * onStart after another screen has changed it.
     */
    private String currentlyRelationId = "";
    /**
     * Registered food category screens, shared by every instance through the static setters at the
     * end; while null, the related food-order menu items are removed.
     */
    private static FoodCategoryActivity foodCategoryActivity = null;
    private static FoodCategoryActivity foodCategoryActivityHome = null;

    /*
     * (non-Javadoc)
     *
     * @see com.seltetix.create.app.v2.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour needs the Lollipop window APIs, so older versions keep the default
        // colour.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag has to be cleared and the draw-backgrounds flag added, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            try {
                // A missing or malformed configured colour throws here and is swallowed, leaving
                // the theme's status bar colour.
                window.setStatusBarColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            } catch (Exception e) {

            }
        }

        sp = SavedPreferences.getInstance();
        //get view id
        getChildViewId();
        // Snapshot taken now, because onStart writes it back on every return to this screen.
        currentlyRelationId = GlobalSingleton.currentlyRelationId;

        showFullPageGoogleAd();

    }


    /**
     * Keeps the callback, then asks the utility under request code 103; a true result calls accept
     * at once, and otherwise the 103 case of onRequestPermissionsResult handles a request made
     * with that code.
     */
    public void checkPhoneStatePermissions(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
        if (Utility.checkPermissionsInActivity(103, this))
            permissionChecker.accept();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied entry counts as a denial of the whole request.
        boolean anyDenied = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                anyDenied = true;
                break;
            }
        }
        switch (requestCode) {
            case 103:
                if (!anyDenied) {
                    // Every permission in the request was granted.
                    permissionChecker.accept();
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    DialogUtils.getConfirmationDialogWithConfirmAndCancelCallBack(this, getString(R.string.state_permission_required), new DialogUtils.SuccessAndCancelCallBack() {
                        @Override
                        public void onClickOk() {
                            // Opens this package's details page in system settings, then finishes
                            // so the screen is rebuilt when the user returns.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onClickCancel() {
                            // Cancelling leaves the permission denied, and the screen closes.
                            finish();
                        }
                    });
                } else
                    permissionChecker.deny();
                break;
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Restores this screen's relation id when it becomes visible again, so the config lookups
        // by GlobalSingleton.currentlyRelationId in setScreenTitle and setBackground resolve to
        // this module.
        GlobalSingleton.currentlyRelationId = this.currentlyRelationId;
    }

    /**
     * To get child view id.
     */
    public void getChildViewId() {
        // With no extras moduleViewId becomes ""; with extras but no "module_view_id" key,
        // getString returns null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            moduleViewId = bundle.getString("module_view_id");
        } else {
            moduleViewId = "";
        }
    }

    /**
     * Adds the fragment.
     *
     * @param containerId the container id
     * @param fragment    the instance of the fragment
     */
    public void addFragment(int containerId, Fragment fragment) {
        // A fragment transaction committed while the activity is not shown is avoided; the request
        // is parked and replayed from the resume listener.
        if (isActivityShowed()) {
            // A null fragment or a non-positive container id is ignored with no error.
            if (fragment != null && containerId > 0) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(containerId, fragment);
                // The back-stack entry is named after the fragment class, so a later pop by name
                // finds it.
                fragmentTransaction.addToBackStack(fragment.getClass().getName());
                fragmentTransaction.commit();
                // Clears any parked request, which stops a deferred fragment from being added a
                // second time on resume.
                setAppResumeCallbackListener(null);
            }
        } else {
            // The listener calls this same method again, which then takes the shown branch once
            // the activity is visible.
            setAppResumeCallbackListener(new AppResumeCallbackListener() {

                @Override
                public void addNewFragment(Fragment fragment, int containerId) {
                    addFragment(containerId, fragment);
                }
            });
            setFragment(fragment, containerId);
        }
    }

    /**
     * initializes the action bar.
     *
     * @param showProgress is to set visibility of actionbar back-button and progress bar.
     * @param containerId  the container id
     * @param title        is to set title of the action bar.
     */
    protected void setActionBar(boolean showProgress, int containerId, String title) {
        // Default header; every variant goes through setBaseActionBar and differs only in the
        // layout id passed.
        setBaseActionBar(showProgress, containerId, title, R.layout.action_bar_layout);

    }

    /**
     * Inflates the default header as well, since the layout branch below has no case for it; the
     * only difference is that the back button is hidden at the end.
     */
    protected void setActionBarThankyou(boolean showProgress, int containerId, String title) {
        setBaseActionBar(showProgress, containerId, title, R.layout.action_bar_layout_checkout);
    }

    protected void setActionBarEstore(boolean showProgress, int containerId, String title) {
        setBaseActionBar(showProgress, containerId, title, R.layout.estore_action_bar_layout);
    }

    protected void setActionBarNotepad(boolean showProgress, int containerId, String title) {
        setBaseActionBar(showProgress, containerId, title, R.layout.notepad_action_bar_layout);
    }

    /**
     * The layout id picks both which header view is inflated and which header views are wired
     * after setContentView. Order matters: the header views are looked up only after
     * setContentView, and the title, image and background helpers run last because they read the
     * fields assigned here.
     */
    private void setBaseActionBar(boolean showProgress, int containerId, String title, int layout) {
        // Turns off the home icon and the stock title so only the custom view shows.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View mCustomView = null;
        if (layout == R.layout.estore_action_bar_layout) {
            mCustomView = getLayoutInflater().inflate(R.layout.estore_action_bar_layout, null);
            final TextView menuButton = (TextView) mCustomView.findViewById(R.id.Btn3);
            menuButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            // Header icon colour comes from configuration; a bad value keeps the layout's colour.
            try {
                menuButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The keyboard is hidden first so the popup is not drawn under it.
                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(menuButton.getWindowToken(), 0);
                    PopupMenu popup = new PopupMenu(getApplicationContext(), menuButton);
                    //Inflating the Popup using xml file
                    MenuInflater menuInflater = popup.getMenuInflater();
                    Menu menu = popup.getMenu();
                    menuInflater.inflate(R.menu.food_order_menu, menu);

                    // Only a NameNotFoundException from the task query is caught here; the boolean
                    // result is not used in this menu.
                    try {
                        listTasks();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // There is no order-history entry on the order-history screen itself.
                    if (ModuleBaseActivity.this instanceof EstoreOrderHistoryActivity) {
                        menu.removeItem(R.id.order_history);

                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int itemId = item.getItemId();
                            // Returning true marks the item as handled; unknown items return false
                            // so other handlers may act.
                            if (itemId == R.id.home) {
                                navigateToHome();
                                return true;
                            } else if (itemId == R.id.order_history) {
                                estoreOrderHistoryBtnClickcListener();
                                return true;
                            } else if (itemId == R.id.my_account) {
                                Intent settings = new Intent(ModuleBaseActivity.this, SettingsActivity.class);
                                startActivity(settings);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                return true;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });

        } else if (layout == R.layout.notepad_action_bar_layout) {
            mCustomView = getLayoutInflater().inflate(R.layout.notepad_action_bar_layout, null);

        } else {
            mCustomView = getLayoutInflater().inflate(R.layout.action_bar_layout, null);
        }
        getSupportActionBar().setCustomView(mCustomView);

        // After setCustomView the custom view sits directly inside the Toolbar; zero padding and
        // content insets let the header span the full width with no left gap.
        Toolbar parent = (Toolbar) mCustomView.getParent();
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        // containerId is a layout resource. findViewById searches the whole window, so the lookups
        // below reach both the content and the custom header views.
        setContentView(containerId);
        titleTextView = (TextView) findViewById(R.id.mytext);
        // Marquee scrolling of a long title needs single-line mode and a selected view; a repeat
        // limit of -1 scrolls without end.
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        titleTextView.setMarqueeRepeatLimit(-1);
        backButton = (TextView) findViewById(R.id.back_button);
        actionBarImageView = (ImageView) findViewById(R.id.ActionBarImage);
        actionBarColorView = (ImageView) findViewById(R.id.ActionBarColor);
        if (layout == R.layout.estore_action_bar_layout) {
            badgeIconText = (TextView) findViewById(R.id.badge_icon_text);
            cartBadgeIconLayout = (FrameLayout) findViewById(R.id.add_to_cart_layout);
            backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            homeButton = (TextView) findViewById(R.id.home);
            homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

            // The badge shows the number of entries in the shared cart list and is hidden when the
            // list is empty.
            if (CreateAppApplication.selected_cart_list.size() <= 0) {
                badgeIconText.setVisibility(View.GONE);
            } else {
                badgeIconText.setVisibility(View.VISIBLE);
                badgeIconText.setText("" + CreateAppApplication.selected_cart_list.size());
            }

            cartBadgeIconLayout.setVisibility(View.VISIBLE);
            // The cart icon always opens the shopping cart with the same slide animation used for
            // forward navigation.
            cartBadgeIconLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent cartIntent = new Intent(getApplicationContext(),
                            ShoppingCartActivity.class);

                    startActivity(cartIntent);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.slide_out_left);
                }
            });

        } else if (layout == R.layout.notepad_action_bar_layout) {
            // In the notepad header the Btn3 view acts as the notepad button; subclasses attach
            // its click handling.
            notePadButton = (TextView) findViewById(R.id.Btn3);
            notePadButton.setVisibility(View.VISIBLE);
            notePadButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        } else if (containerId == R.layout.sss_webview_layout) {
            homeButton = (TextView) findViewById(R.id.home);
            homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToHome();
                }
            });
            homeButton.setVisibility(View.GONE);
        } else {
            homeButton = (TextView) findViewById(R.id.home);
            homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigateToHome();
                }
            });

            homeButton.setVisibility(View.VISIBLE);
        }

        // Both icons share the configured header icon colour; a parse error leaves both unchanged.
        try {
            homeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            backButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception e) {

        }

        // The title and image helpers rely on titleTextView, actionBarImageView and
        // actionBarColorView, which are assigned above.
        setProgressDialog(showProgress);
        setBackground();
        setTitleParams();
        setScreenTitle(title);
        setTitleBackground();
        backButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.hideSoftKeypad(ModuleBaseActivity.this);
                onBackPressed();

            }
        });
        // The checkout variant removes back navigation from the header.
        if(layout==R.layout.action_bar_layout_checkout){
            backButton.setVisibility(View.GONE);
        }
    }


    /**
     * Food-order header: showProgress controls both the visibility of the back button and the
     * progress indicator in the dialog. The menu hides items according to the registered food
     * category screens and the task depth from listTasks, and the title falls back to the module
     * configuration and then to the saved "identifier" value.
     */
    public void setFoodOrderModuleActionBar(boolean showProgress, int containerId, String title) {

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Unlike setBaseActionBar, this sets DISPLAY_SHOW_CUSTOM as the only display option, which
        // drops the title and home flags in one call.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View mCustomView = getLayoutInflater().inflate(R.layout.food_order_action_bar_layout, null);
        getSupportActionBar().setCustomView(mCustomView);
        Toolbar parent = (Toolbar) mCustomView.getParent();
        if (showProgress) {
            TextView back_button = (TextView) mCustomView.findViewById(R.id.back_button);
            back_button.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            back_button.setVisibility(View.VISIBLE);
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        setContentView(containerId);
        TextView tittle = (TextView) findViewById(R.id.mytext);

        final TextView menuButton = (TextView) findViewById(R.id.Btn3);
        menuButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(menuButton.getWindowToken(), 0);
                PopupMenu popup = new PopupMenu(getApplicationContext(), menuButton);
                //Inflating the Popup using xml file
                MenuInflater menuInflater = popup.getMenuInflater();
                Menu menu = popup.getMenu();
                menuInflater.inflate(R.menu.food_order_menu, menu);

                try {
                    // Home is removed only when the task is shallow according to listTasks and no
                    // home food category screen is registered.
                    if (!(listTasks()))
                        if (foodCategoryActivityHome == null) {
                            menu.removeItem(R.id.home);
                        }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Order history needs a registered food category screen to host its fragment, so
                // it is removed while none is set.
                if (foodCategoryActivity == null) {

                    menu.removeItem(R.id.order_history);

                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int itemId = item.getItemId();
                        if (itemId == R.id.home) {
                            navigateToHome();
                            return true;
                        } else if (itemId == R.id.order_history) {
                            // Checked again because the static reference can be cleared after the
                            // menu was built.
                            if (foodCategoryActivity != null) {
                                orderHistoryBtnClickcListener();
                            }
                            return true;
                        } else if (itemId == R.id.my_account) {
                            Intent settings = new Intent(ModuleBaseActivity.this, SettingsActivity.class);
                            startActivity(settings);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            return true;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });

        // The given title is parsed as HTML, so markup such as entities and bold tags renders in
        // the header.
        if (!TextUtils.isEmpty(title)) {
            tittle.setText(Html.fromHtml(title));
        } else {
            try {
                tittle.setText(globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    tittle.setText(globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
                } catch (Exception e1) {
                    // Last fallback: the stored identifier string, shown as it is.
                    tittle.setText(sp.getStringValue("identifier"));
                }

            }
        }
        tittle.setTypeface(TypefaceUtil.getTypeFace());
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
        if (showProgress) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }

        try {
            String titleTextColor = "";
            titleTextColor = globalSingleton.getAppConfigModel().getGlobalHeaderTextColor();

            // Expands the shorthand form: "#F0A" becomes "#FF00AA", since Color.parseColor accepts
            // only the six- and eight-digit forms.
            if (titleTextColor.length() == 4) {
                titleTextColor = String.valueOf(titleTextColor.charAt(0)) +
                        String.valueOf(titleTextColor.charAt(1)) +
                        String.valueOf(titleTextColor.charAt(1)) +
                        String.valueOf(titleTextColor.charAt(2)) +
                        String.valueOf(titleTextColor.charAt(2)) +
                        String.valueOf(titleTextColor.charAt(3)) +
                        String.valueOf(titleTextColor.charAt(3));
            }
            tittle.setTextColor(Color.parseColor(titleTextColor));
        } catch (Exception e) {
            // A missing or malformed colour falls back to black text.
            tittle.setTextColor(Color.BLACK);
            e.printStackTrace();
        }

        // header image for the action bar
        final ImageView actionBarImage = (ImageView) findViewById(R.id.ActionBarImage);
        RelativeLayout.LayoutParams layoutParamsImg = (RelativeLayout.LayoutParams) actionBarImage.getLayoutParams();
        // The header image is 10% of the device height, for example 192 px on a 1920 px screen.
        layoutParamsImg.height = (int) (deviceHeight * .1F);
        actionBarImage.setLayoutParams(layoutParamsImg);
        // Loaded through ImageManager instead of Glide; the bitmap is stretched to fill the header
        // when it arrives.
        ImageManager.getInstance(this).get(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundImage(), new ImageManager.OnImageReceivedListener() {
            @Override
            public void onImageReceived(String source, Bitmap bitmap) {
                actionBarImage.setImageBitmap(bitmap);
                actionBarImage.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        try {
            ImageView actionBarColor = (ImageView) findViewById(R.id.ActionBarColor);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBarColor.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * .1F);
            actionBarColor.setLayoutParams(layoutParams);
            actionBarColor.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            // Opacity is a configured string parsed as a float alpha; "0.5" makes the colour
            // overlay half transparent over the header image.
            actionBarColor.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getGlobalHeaderColorOpacity()));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

        setBackground(); //background for layout container
        final TextView back_button = (TextView) findViewById(R.id.back_button);
        back_button.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        // The back handler hides the keyboard first and then finishes through onBackPressed.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(back_button.getWindowToken(), 0);
                onBackPressed();
            }
        });
        try {
            back_button.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            menuButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
        } catch (Exception e) {

        }

    }

    /**
     * Starts the e-store order history screen with no extras or custom animation.
     */
    public void estoreOrderHistoryBtnClickcListener() {

        Intent orderHistoryIntent = new Intent(this, EstoreOrderHistoryActivity.class);
        startActivity(orderHistoryIntent);

    }

    /**
     * News header: showProgress here shows the search button instead of a progress indicator, and
     * a tap on it calls the callback's searchCallback when a callback was given. The title and
     * header image views are found before setContentView, so they come from the inflated header.
     */
    protected void setActionBarNewsMenu(boolean showProgress, int containerId, String title, final NewsCallback newsCallback) {


        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        View mCustomView = getLayoutInflater().inflate(R.layout.newsmenuactionbar, null);
        getSupportActionBar().setCustomView(mCustomView);
        Toolbar parent = (Toolbar) mCustomView.getParent();


        titleTextView = (TextView) findViewById(R.id.titletxt);
        actionBarImageView = (ImageView) findViewById(R.id.ActionBarImage);
        actionBarColorView = (ImageView) findViewById(R.id.ActionBarColor);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleTextView.setSelected(true);
        titleTextView.setSingleLine(true);
        titleTextView.setMarqueeRepeatLimit(-1);

        final TextView backView = (TextView) mCustomView.findViewById(R.id.back_button);
        backView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        backView.setVisibility(View.VISIBLE);
        // No try block here, so a missing or malformed configured icon colour throws from this
        // method.
        backView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (showProgress) {
            final TextView searchView = (TextView) findViewById(R.id.search);
            searchView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            searchView.setVisibility(View.VISIBLE);
            searchView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (newsCallback != null) {
                        newsCallback.searchCallback();
                    }
                }
            });
        }
        parent.setPadding(0, 0, 0, 0);
        parent.setContentInsetsAbsolute(0, 0);

        // The content is set only after the header views are wired; the home button lookup below
        // comes after it.
        setContentView(containerId);
        setTitleParams();
        setScreenTitle(title);
        setTitleBackground();
        setBackground();

        homeButton = (TextView) findViewById(R.id.home);
        homeButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        try {

            homeButton.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));

        } catch (Exception e) {

        }

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToHome();
            }
        });

    }

    /**
     * Shows order history inside the registered food category screen, not here. The reference must
     * be set through setFoodOrderHistoryVisibility before the call, and the menu calls this only
     * when it is non-null.
     */
    public void orderHistoryBtnClickcListener() {
        FoodOrderHistoryFragment foodOrderHistoryFragment = (FoodOrderHistoryFragment) FoodOrderHistoryFragment.newInstance();
        foodCategoryActivity.addFragment(R.id.fragment_container, foodOrderHistoryFragment);
    }

    /**
     * Looks at the top running task: when the app_id string resource is non-empty, more than one
     * activity counts as a deep task; otherwise more than two are needed. For example, a task of 2
     * activities gives true in the first case and false in the second.
     */
    private boolean listTasks() throws PackageManager.NameNotFoundException {

        ActivityManager mActivityManager =
                (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTasks =
                mActivityManager.getRunningTasks(1);

        ActivityManager.RunningTaskInfo task = runningTasks.iterator().next();
        if (!TextUtils.isEmpty(getString(R.string.app_id))) {
            return task.numActivities > 1;
        }
        return task.numActivities > 2;

    }

    public void setButtonColor(Button btn) {

        btn.setTypeface(TypefaceUtil.getTypeFace());
        // Result is discarded; the call has no effect on the button.
        globalSingleton.getAppConfigModel().getTabColorOpacity();

        try {
            String tabTextColor = "";
            tabTextColor = globalSingleton.getAppConfigModel().getButtonTextColor();

            // Same shorthand expansion as the title colour: "#abc" becomes "#aabbcc".
            if (tabTextColor.length() == 4) {
                tabTextColor = String.valueOf(tabTextColor.charAt(0)) +
                        String.valueOf(tabTextColor.charAt(1)) +
                        String.valueOf(tabTextColor.charAt(1)) +
                        String.valueOf(tabTextColor.charAt(2)) +
                        String.valueOf(tabTextColor.charAt(2)) +
                        String.valueOf(tabTextColor.charAt(3)) +
                        String.valueOf(tabTextColor.charAt(3));
            }
            System.out.println("tab text text:" + tabTextColor);
            btn.setTextColor(Color.parseColor(tabTextColor));
        } catch (Exception e) {
            // A malformed button text colour falls back to black.
            btn.setTextColor(Color.BLACK);
            e.printStackTrace();
        }
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
            // Buttons get 6% of the device height, for example 115 px on a 1920 px screen.
            // RelativeLayout params are tried first and any other params second; a malformed
            // colour keeps the button's own background.
            layoutParams.height = (int) (deviceHeight * .06F);
            btn.setLayoutParams(layoutParams);
            btn.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
        } catch (Exception e) {
            ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * .06F);

            btn.setLayoutParams(layoutParams);
            try {
                btn.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
            } catch (Exception colorError) {
                colorError.printStackTrace();
            }
        }

    }

    /**
     * To set screen title
     *
     * @param title
     */
    protected void setScreenTitle(String title) {
        // Before any header is built titleTextView is null and the call does nothing. The fallback
        // order is: the given title, the module title for the current relation id, the module
        // title for the trimmed stored identifier, and then the identifier in upper case. If every
        // step fails, the text is left unchanged.
        if (titleTextView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleTextView.setText(title);
            } else {
                try {
                    titleTextView.setText(globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        titleTextView.setText(globalSingleton.getAppModuleConfigList().get(sp.getStringValue("identifier").trim()).getTitle());
                    } catch (Exception e1) {
                        if (!TextUtils.isEmpty((sp.getStringValue("identifier")))) {
                            // Upper-cases the raw identifier so something readable still fills the
                            // header when no module config matches.
                            titleTextView.setText(sp.getStringValue("identifier").trim().toUpperCase());
                        }
                    }
                }
            }
        }

    }

    /**
     * To dismiss and show progress dialog.
     *
     * @param showProgress
     */
    protected void setProgressDialog(boolean showProgress) {
        // Builds the dialog but does not show it; subclasses call show and dismiss themselves.
        // showProgress only toggles the spinner inside it.
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
        // With false the dialog still works, but it shows only the loading message.
        if (showProgress) {
            genericProgressDialog.setProgressVisibility(View.VISIBLE);
        } else {
            genericProgressDialog.setProgressVisibility(View.GONE);
        }
    }

    /**
     * To set Title Params
     */
    private void setTitleParams() {
        // Needs titleTextView to be assigned, so it runs only after a header is built.
        titleTextView.setTypeface(TypefaceUtil.getTypeFace());

        try {
            String titleTextColor = "";
            titleTextColor = globalSingleton.getAppConfigModel().getGlobalHeaderTextColor();

            // Shorthand colours are expanded, for example "#F0A" to "#FF00AA"; any failure gives
            // black title text.
            if (titleTextColor.length() == 4) {
                titleTextColor = String.valueOf(titleTextColor.charAt(0)) +
                        String.valueOf(titleTextColor.charAt(1)) +
                        String.valueOf(titleTextColor.charAt(1)) +
                        String.valueOf(titleTextColor.charAt(2)) +
                        String.valueOf(titleTextColor.charAt(2)) +
                        String.valueOf(titleTextColor.charAt(3)) +
                        String.valueOf(titleTextColor.charAt(3));
            }
            titleTextView.setTextColor(Color.parseColor(titleTextColor));
        } catch (Exception e) {
            titleTextView.setTextColor(Color.BLACK);
            e.printStackTrace();
        }
    }

    /**
     * To set Title Background.
     */
    private void setTitleBackground() {
        // The header image gets 10% of the device height and is stretched to fill it.
        RelativeLayout.LayoutParams layoutParamsImg = (RelativeLayout.LayoutParams) actionBarImageView.getLayoutParams();
        layoutParamsImg.height = (int) (deviceHeight * .1F);
        actionBarImageView.setLayoutParams(layoutParamsImg);
        RequestOptions requestOptions = new RequestOptions();
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so later
        // headers load the same image from cache.
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        actionBarImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this)
                .load(globalSingleton
                        .getAppConfigModel().getGlobalHeaderBackgroundImage())
                .apply(requestOptions)
                .placeholder(R.drawable.default_image)
                .into(actionBarImageView);

        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) actionBarColorView.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * .1F);
            // The overlay colour and opacity are applied only when both parse; a failure leaves
            // the overlay as the layout defines it.
            actionBarColorView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            actionBarColorView.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getGlobalHeaderColorOpacity()));
        } catch (Exception e) {

        }

    }

    /**
     * The module's own background image wins; an empty value or a failed lookup falls back to the
     * global background image.
     */
    private void setBackground() {
        String backgroundImg;
        try {
            backgroundImg = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        } catch (Exception e) {
            backgroundImg = "";
        }
        String imageUrl = TextUtils.isEmpty(backgroundImg) ? globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage() : backgroundImg;
        // The content is painted white first, so the screen is not blank or transparent while the
        // image loads.
        getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(Color.WHITE);
        Glide.with(this)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Posts the update to the UI thread before touching the view.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getWindow().getDecorView().findViewById(android.R.id.content).setBackground(resource);
                            }
                        });
                    }
                });
    }


    /**
     * Same image choice and white placeholder as the no-argument version, but applied to the given
     * view instead of the window content.
     */
    public void setBackground(final View view) {
        String backgroundImg;
        try {
            backgroundImg = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        } catch (Exception e) {
            backgroundImg = "";
        }
        String imageUrl = TextUtils.isEmpty(backgroundImg) ? globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage() : backgroundImg;
        view.setBackgroundColor(Color.WHITE);
        Glide.with(this)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setBackground(resource);
                            }
                        });
                    }
                });
    }

    public void setTextViewColor(TextView view) {
        // Read before the try block, so a null configuration result throws from this method.
        String opacityStr = globalSingleton.getAppConfigModel().getTabColorOpacity();
        try {
            String textColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
            // Shorthand tab text colours are expanded, for example "#abc" to "#aabbcc"; failure
            // gives black text.
            if (textColor.length() == 4) {
                textColor = String.valueOf(textColor.charAt(0)) +
                        String.valueOf(textColor.charAt(1)) +
                        String.valueOf(textColor.charAt(1)) +
                        String.valueOf(textColor.charAt(2)) +
                        String.valueOf(textColor.charAt(2)) +
                        String.valueOf(textColor.charAt(3)) +
                        String.valueOf(textColor.charAt(3));
            }
            view.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
            view.setTextColor(Color.BLACK);
        }

        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The view gets 10% of the device height, for example 192 px on a 1920 px screen.
            layoutParams.height = (int) (deviceHeight * .1F);
            view.setLayoutParams(layoutParams);
            // This first attempt takes the background from the configured button text colour; only
            // the fallback in the catch block uses the navigation bar colour.
            view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getButtonTextColor()));
            // An opacity of "0" means the configured default alpha is applied to the background
            // drawable only; any other value is parsed as a float alpha for the whole view, text
            // included.
            if (opacityStr.equals("0")) {
                view.getBackground().setAlpha(getResources()
                        .getInteger(R.integer.default_alpha_value));
            } else {
                view.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()));
            }
        } catch (Exception e) {
            // Not RelativeLayout params, or a malformed colour or opacity: the height suits any
            // params, and a malformed value keeps the view's own background and alpha.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = (int) (deviceHeight * .1F);
            view.setLayoutParams(layoutParams);
            try {
                view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
                if (opacityStr.equals("0")) {
                    view.getBackground().setAlpha(getResources()
                            .getInteger(R.integer.default_alpha_value));
                } else {
                    view.setAlpha(Float.parseFloat(globalSingleton.getAppConfigModel().getTabColorOpacity()));
                }
            } catch (Exception colorError) {
                colorError.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the view is a ViewGroup. The group is sized and coloured from the tab
     * colour code, and then every TextView descendant gets the tab text colour.
     */
    public void setViewColor(View view) {

        // Result is discarded; the call has no effect on the view.
        globalSingleton.getAppConfigModel().getTabColorOpacity();
        if (view instanceof ViewGroup) {
            try {
                // The first attempt assumes the parent is a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = (int) (deviceHeight * .1F);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            } catch (Exception e) {
                // Not LinearLayout params, or a malformed colour: the height suits any params, and
                // a malformed colour keeps the view's own background.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) (deviceHeight * .1F);
                view.setLayoutParams(layoutParams);
                try {
                    view.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
                } catch (Exception colorError) {
                    colorError.printStackTrace();
                }
            }

            // Collects every descendant, whatever its depth, so nested labels are coloured too.
            ArrayList<View> nestedTextViews = getAllChildren(view);
            for (View v : nestedTextViews) {
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    try {
                        String textColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
                        // Shorthand expansion again; a malformed value gives black text for that
                        // TextView only.
                        if (textColor.length() == 4) {
                            textColor = String.valueOf(textColor.charAt(0)) +
                                    String.valueOf(textColor.charAt(1)) +
                                    String.valueOf(textColor.charAt(1)) +
                                    String.valueOf(textColor.charAt(2)) +
                                    String.valueOf(textColor.charAt(2)) +
                                    String.valueOf(textColor.charAt(3)) +
                                    String.valueOf(textColor.charAt(3));
                        }
                        System.out.println("tab text text:" + textColor);
                        textView.setTextColor(Color.parseColor(textColor));
                    } catch (Exception e) {
                        textView.setTextColor(Color.BLACK);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A non-group view gives a list with just itself. For a group, each child adds the group
     * followed by the child's own flattened list, so every descendant appears in the result. An
     * empty group gives an empty list.
     */
    private ArrayList<View> getAllChildren(View v) {

        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Ends the activity outright; the slide-in-left and slide-out-right pair mirrors the
        // animation used when opening screens from the menus.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Registers, or clears with null, the screen that hosts the food order history fragment. Being
     * static, it affects the food-order menus of every instance.
     */
    public static void setFoodOrderHistoryVisibility(FoodCategoryActivity foodCategoryActivity) {
        ModuleBaseActivity.foodCategoryActivity = foodCategoryActivity;
    }

    /**
     * Registers, or clears with null, the food category screen whose presence keeps the Home item
     * in the food-order menu.
     */
    public static void setFoodOrderHomeVisibility(FoodCategoryActivity foodCategoryActivityHome) {
        ModuleBaseActivity.foodCategoryActivityHome = foodCategoryActivityHome;
    }

}
