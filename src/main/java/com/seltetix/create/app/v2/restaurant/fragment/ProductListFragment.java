/*
 * Shows a restaurant's food categories as swipeable tabs above a footer holding a cart badge, a
 * running total and a checkout button. newInstance stores the category model, the start tab and
 * the device height in static fields, and onCreateView later reads them to bind views, parse the
 * configured tab colour, build the pager through PagerAdapter and compute the cart summary. The
 * summary is read from the restaurantCartMap of the FoodOrderUtil singleton. An
 * "update_food_badge" local broadcast makes setCheckoutView run again, so other screens can
 * refresh the footer after changing the cart.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.gc.materialdesign.widgets.SnackBar;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.PagerAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

public class ProductListFragment extends BaseFragment {

    /**
     * deviceHeight, mModel and mPosition are static, so they hold whatever the latest newInstance
     * call stored and every instance of this fragment shares them.
     */
    private static float deviceHeight;
    private PagerSlidingTabStripFood mPagerSlidingTabStrip;
    private ViewPager viewPager;
    private TextView cartIcon;
    private TextView badgeIcon;
    private TextView mCheckoutButton;
    private SnackBar bar;
    private TextView mCheckOutLabel;
    private TextView mTotalAmount;
    private LinearLayout mFooterLayout;
    private PagerAdapter mPagerAdapter;
    private static FoodCategoryModel mModel;
    private static int mPosition;
    private int mTabTextColor;
    private String tabTextColor;

    /**
     * Stores its inputs in the static fields instead of fragment arguments and returns a bare
     * fragment, so it must be called before the fragment's view is created, because onCreateView
     * and setUpTabs read those fields.
     */
    public static BaseFragment newInstance(Activity activity, FoodCategoryModel model, int position) {
        ProductListFragment fragment = new ProductListFragment();
        mModel = model;
        mPosition = position;
        deviceHeight = HomeSelectorActivity.deviceHeight;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_restaurant_product_list, container, false);
        setBackground(contentView, R.id.content);
        viewPager = contentView.findViewById(R.id.viewpager);
        badgeIcon = contentView.findViewById(R.id.badge_icon_text);
        cartIcon = contentView.findViewById(R.id.add_to_cart_textview);
        cartIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        mCheckoutButton = contentView.findViewById(R.id.checkout_btn);
        mCheckOutLabel = contentView.findViewById(R.id.total_cart_amount_label);
        mCheckOutLabel.setTypeface(TypefaceUtil.getTypeFace());
        mCheckoutButton.setTypeface(TypefaceUtil.getTypeFace());
        mCheckOutLabel.setText(getString(R.string.total_amount));
        mTotalAmount = contentView.findViewById(R.id.total_cart_amount);
        mTotalAmount.setTypeface(TypefaceUtil.getTypeFace());
        mPagerSlidingTabStrip = contentView.findViewById(R.id.tabStrip);
        mFooterLayout = contentView.findViewById(R.id.footer_container);
        ((ModuleBaseActivity) getActivity()).setViewColor(mFooterLayout);
        tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
        // Parsed before setUpTabs and setTabTextColors because both read mTabTextColor;
        // Color.parseColor throws IllegalArgumentException if the configured code is not a valid
        // colour string.
        mTabTextColor = Color.parseColor(tabTextColor);
        setUpTabs();
        setTabTextColors();
        setCheckoutView();
        IntentFilter filter = new IntentFilter("update_food_badge");
        // Registered here and removed again in onDestroy; each matching broadcast recomputes the
        // badge, the total and the checkout click action.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.mReceiver, filter);
        return contentView;
    }

    private void setTabTextColors() {
        mCheckoutButton.setTextColor(mTabTextColor);
        mCheckOutLabel.setTextColor(mTabTextColor);
        mTotalAmount.setTextColor(mTabTextColor);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_food_badge")) {
                setCheckoutView();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.mReceiver);
    }

    public void setUpTabs() {
        // Keeps up to three pages on each side of the current one alive, so nearby category lists
        // are not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.removeAllViews();
        mPagerAdapter = new PagerAdapter(getChildFragmentManager(), getActivity(), mModel,this);
        viewPager.setAdapter(mPagerAdapter);
        int tabColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        // Selecting the start tab has to follow setAdapter, because the pager has no pages until
        // an adapter is set.
        viewPager.setCurrentItem(mPosition);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setIndicatorColor(mTabTextColor);
        mPagerSlidingTabStrip.setTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(mTabTextColor);
        mPagerSlidingTabStrip.setBackgroundColor(tabColor);
        // Fits the tab text to 3.5% of the device height; a height of 1920 px gives (int) 67.2 =
        // 67, which ViewUtility.determineTextSize turns into a size for the strip's typeface.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * 0.035F)));
        // Attached last, so the strip builds its tabs from a pager whose adapter and current item
        // are already set.
        mPagerSlidingTabStrip.setViewPager(viewPager);

    }

    /**
     * Walks every attribute of every cart entry. Each attribute adds one to the badge whether or
     * not isAbsent is set, but only attributes that are not absent add quantity × size price to
     * the total.
     */
    public void setCheckoutView() {
        int cartItemValue = 0;
        float cartAmount = 0;
        // Example in IDR: one attribute with quantity 2 and price "15000" plus one absent
        // attribute gives a badge of 2 and a total of 30000.
        for (FoodLocalCartModel keyProduct : FoodOrderUtil.getInstance().restaurantCartMap.values()) {
            for (int index = 0; index < keyProduct.getAttribute().size(); index++) {
                boolean isAbsent = keyProduct.getAttribute().get(index).isAbsent();
                if (!isAbsent) {
                    // IDR prices are whole numbers, other currencies are rounded decimals
                    if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
                        cartAmount = cartAmount + keyProduct.getAttribute().get(index).getQuantity() * Float.parseFloat(Utility.round(keyProduct.getAttribute().get(index).getSizePrice()));
                    } else {
                        // In this branch the price string must be a plain integer;
                        // Integer.parseInt throws NumberFormatException on a value such as
                        // "15000.5".
                        cartAmount = cartAmount + keyProduct.getAttribute().get(index).getQuantity() * Integer.parseInt(keyProduct.getAttribute().get(index).getSizePrice());
                    }
                    cartItemValue = cartItemValue + 1;
                } else {
                    cartItemValue = cartItemValue + 1;
                }
            }
        }
        // Copied into an effectively final local so the listener can capture it; the listener is
        // replaced on each call, so a click checks the count from the latest recomputation.
        int finalCartItemValue = cartItemValue;
        mCheckoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When at least one attribute was counted, the order screen is added to
                // FoodCategoryActivity's fragment container, so the host must be that activity;
                // otherwise a snackbar reports the empty cart.
                if (finalCartItemValue > 0) {
                    ((FoodCategoryActivity) getActivity()).addFragment(R.id.fragment_container, MyOrderFragment.newInstance());
                } else {
                    bar = new SnackBar(getActivity(), getString(R.string.empty_cart), getString(R.string.ok), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            bar.dismiss();
                        }
                    });
                    // The snackbar closes after 10000 ms unless its OK button dismisses it first.
                    bar.setDismissTimer(10000);
                    bar.show();
                }
            }
        });
        badgeIcon.setText(String.valueOf(cartItemValue));
        if (!globalSingleton.getCurrency().equalsIgnoreCase("IDR")) {
            // The branch is chosen by globalSingleton.getCurrency(), while the label shows the app
            // config's currency; in the IDR branch the int cast turns 30000.0 into "30000".
            mTotalAmount.setText(": " + globalSingleton.getAppConfigModel().getCurrency() + " " + Utility.round(String.valueOf(cartAmount)));
        } else {
            mTotalAmount.setText(": " + globalSingleton.getAppConfigModel().getCurrency() + " " + (int) cartAmount);
        }
    }
    @Override
    public String getTitle() {
        return getResources().getString(R.string.select_order);
    }
}
