/*
 * Shared base for the home screens: subclasses call settingTopBar, settingHomeImagesAnimations and
 * settingBottomBar to build the screen, and route module taps through myListener. Several steps
 * depend on the subclass: drawerModules is never assigned here and must be set before
 * settingBottomBar, and the slideshow runnable is only built here, so stopping it is also the
 * subclass's job. myListener reads sp, so onCreate must have run; it picks the target screen from
 * the module identifier, stores the relation id globally and the identifier as a preference, then
 * starts the screen with a slide transition.
 */
package com.seltetix.create.app.v2.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.aboutus.AboutUsListActivity;
import com.seltetix.create.app.v2.appointment.AppointmentActivity;
import com.seltetix.create.app.v2.cameratab.CameraActivity;
import com.seltetix.create.app.v2.car.CarCategoryListActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.checkin.CheckInDetailActivity;
import com.seltetix.create.app.v2.contactus.ContactListActivity;
import com.seltetix.create.app.v2.dpex.TrackingActivity;
import com.seltetix.create.app.v2.event.EventsListActivity;
import com.seltetix.create.app.v2.gallery.GalleryActivity;
import com.seltetix.create.app.v2.get_a_quote.GetAQuoteActivity;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.home.adapter.HomeEightAdapter;
import com.seltetix.create.app.v2.loyalty.LoyaltyRewardActivity;
import com.seltetix.create.app.v2.qr.QrLoyaltyRewardActivity;
import com.seltetix.create.app.v2.realestate.PropertyCategoryListing;
import com.seltetix.create.app.v2.reservation.ReservationActivity;
import com.seltetix.create.app.v2.newsletter.NewsLetterActivity;
import com.seltetix.create.app.v2.note.NoteListActivity;
import com.seltetix.create.app.v2.scoreboard.ScoreBoardActivity;
import com.seltetix.create.app.v2.settings.SettingsActivity;
import com.seltetix.create.app.v2.social_web_link.SocialWebLinkActivity;
import com.seltetix.create.app.v2.splitbill.SplittBillActivity;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.tellafriend.TellaFriendActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.yt_live_streaming.LiveStreamingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Base of the home screens: the top bar, the home image slideshow, the layout-8 bottom bar, and
 * the router that opens a module's screen.
 */
public class HomeBaseActivity extends BaseActivity {

    /**
     * Must be assigned by the subclass; settingBottomBar clears and refills it.
     */
    protected ArrayList<AppModuleModel> drawerModules;
    protected HomeEightAdapter drawerAdapter;
    protected HomeEightAdapter drawerEightAdapter;
    /**
     * handler and runnable are set only when there are two or more home images and stay null
     * otherwise, so check them before posting.
     */
    protected Handler handler;
    protected Runnable runnable;
    protected View topBarFrame;
    protected ImageView topBarImage;
    protected View topBarSubFrame;
    protected ImageView appIcon;
    protected SavedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any subclass code that follows super.onCreate; myListener depends on it.
        sp = SavedPreferences.getInstance();
    }

    /** The full-page ad; no ad service is part of this build, so none is shown. */
    protected void showFullPageAd() {
    }

    /** The home top bar: the app's name in the header colours. */
    protected void settingTopBar() {
        View topBar = findViewById(R.id.home_top_bar);
        TextView title = findViewById(R.id.home_title);
        // Layouts without a top bar or title skip the styling silently.
        if (topBar == null || title == null) {
            return;
        }
        title.setTypeface(TypefaceUtil.getTypeFace());
        // A missing or malformed colour string throws inside parseColor; the catch keeps the
        // layout's own colours, and if the background colour fails the text colour is not applied
        // either.
        try {
            topBar.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderBackgroundColor()));
            title.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalHeaderTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first home image; with several, the runnable shows the next one every two
     * seconds once the subclass posts it.
     */
    protected void settingHomeImagesAnimations() {
        final ImageView homeImage = findViewById(R.id.homeImage);
        final ArrayList<String> images = globalSingleton.getAppHomeModel().getHomeImages();
        // With no image view or no images, nothing is shown and no handler or runnable is made.
        if (homeImage == null || images.isEmpty()) {
            return;
        }
        Glide.with(this).load(images.get(0)).placeholder(R.drawable.default_image).into(homeImage);
        if (images.size() > 1) {
            // The main looper makes the runnable run on the UI thread, where Glide's into must be
            // called.
            handler = new Handler(Looper.getMainLooper());
            runnable = new Runnable() {
                // Starts at 0, the image already shown above, so the first run moves to image 1.
                private int index;

                @Override
                public void run() {
                    // Wraps around: with three images the runs show 1, 2, 0, 1 and so on.
                    index = (index + 1) % images.size();
                    Glide.with(HomeBaseActivity.this).load(images.get(index)).placeholder(R.drawable.default_image).into(homeImage);
                    // Reposts itself every 2000 ms, so it keeps going until removed from the
                    // handler.
                    handler.postDelayed(this, 2000);
                }
            };
        }
    }

    /** Layout 8: the first five modules in the bottom bar, and every module in the drawer list. */
    protected void settingBottomBar() {
        // Clearing first keeps the list from growing on repeated calls, but bottomBar's old
        // buttons are not removed, so each call adds another set.
        drawerModules.clear();
        // Takes the modules in the order getAppModuleList returns; no sorting happens here.
        drawerModules.addAll(globalSingleton.getAppModuleList());
        LinearLayout bottomBar = findViewById(R.id.bottomBar);
        // Caps the bar at five: eight modules give five buttons, three give three.
        for (int i = 0; i < Math.min(5, drawerModules.size()); i++) {
            final AppModuleModel module = drawerModules.get(i);
            TextView button = new TextView(this);
            button.setText(module.getTitle());
            button.setGravity(Gravity.CENTER);
            button.setTypeface(TypefaceUtil.getTypeFace());
            button.setTextColor(Color.WHITE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myListener(module, false);
                }
            });
            // Width 0 with weight 1 shares the bar equally, so five buttons each get a fifth.
            bottomBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** The modules in their configured order. */
    protected ArrayList<AppModuleModel> sortAppModuleList(ArrayList<AppModuleModel> modules) {
        // Works on a copy, so the caller's list keeps its order.
        ArrayList<AppModuleModel> sorted = new ArrayList<>(modules);
        Collections.sort(sorted, new Comparator<AppModuleModel>() {
            @Override
            public int compare(AppModuleModel first, AppModuleModel second) {
                // Ascending by sortOrder; Collections.sort is stable, so modules with equal
                // sortOrder keep their original relative order.
                return Integer.compare(first.getSortOrder(), second.getSortOrder());
            }
        });
        return sorted;
    }

    /**
     * Opens the module's entry screen: the current relation id and the "identifier" preference
     * become the module's, and the child view id goes along as "module_view_id".
     */
    public void myListener(AppModuleModel module, boolean flag) {
        Class<? extends Activity> screen;
        // String.valueOf turns a null identifier into "null", which matches no case, instead of
        // throwing as a switch on a null string would.
        switch (String.valueOf(module.getIdentifier())) {
            case "check_in": screen = CheckInDetailActivity.class; break;
            case "loyalty": screen = LoyaltyRewardActivity.class; break;
            case "qr_loyalty": screen = QrLoyaltyRewardActivity.class; break;
            case "tell_a_friend": screen = TellaFriendActivity.class; break;
            case "setting": screen = SettingsActivity.class; break;
            case "car": screen = CarCategoryListActivity.class; break;
            case "real_estate": screen = PropertyCategoryListing.class; break;
            case "food_ordering": screen = FoodCategoryActivity.class; break;
            case "contact_us": screen = ContactListActivity.class; break;
            case "tracking": screen = TrackingActivity.class; break;
            case "get_a_quote": screen = GetAQuoteActivity.class; break;
            case "about_us": screen = AboutUsListActivity.class; break;
            case "events": screen = EventsListActivity.class; break;
            case "gallery": screen = GalleryActivity.class; break;
            case "reservation": screen = ReservationActivity.class; break;
            case "appointment": screen = AppointmentActivity.class; break;
            case "more": screen = MoreModulesActivity.class; break;
            case "live_streaming": screen = LiveStreamingActivity.class; break;
            case "notes": screen = NoteListActivity.class; break;
            case "newsletter": screen = NewsLetterActivity.class; break;
            case "social_web_link": screen = SocialWebLinkActivity.class; break;
            case "split_bill": screen = SplittBillActivity.class; break;
            case "scoreboard": screen = ScoreBoardActivity.class; break;
            case "camera": screen = CameraActivity.class; break;
            case "estore": screen = EstoreCategoryListActivity.class; break;
            default:
                screen = null;
        }
        // Unknown identifiers leave all state untouched: the method returns before any global or
        // preference write.
        if (screen == null) {
            return;
        }
        // A null relation id becomes an empty string; GalleryActivity reads this static when it
        // loads.
        GlobalSingleton.currentlyRelationId = module.getRelationId() != null ? module.getRelationId() : "";
        // Both writes happen before startActivity, so they are in place when the new screen is
        // created.
        sp.saveStringValue(module.getIdentifier(), "identifier");
        Intent intent = new Intent(this, screen);
        // A null child view id is sent as an empty string, so the extra is always present.
        intent.putExtra("module_view_id", module.getChildViewId() != null ? module.getChildViewId() : "");
        startActivity(intent);
        // Must come right after startActivity to apply to that screen change.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
