package com.seltetix.create.app.v2.restaurant.activity;

import android.os.Bundle;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodCategoryListFragment;
import com.seltetix.create.app.v2.staging.R;

/**
 * The food-ordering module's screen: the food-order action bar over a container that holds the
 * module's screens one above the other (categories, the category tabs, my order, checkout, order
 * history), starting with the categories. Back goes down that stack and leaves with the last one.
 */
public class FoodCategoryActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFoodOrderModuleActionBar(true, R.layout.activity_food_category, "");
        addFragment(R.id.fragment_container, FoodCategoryListFragment.newInstance(this));
    }

    @Override
    public void onBackPressed() {
        // Entries above the first pop back one screen. The categories screen is the bottom entry,
        // so back from it leaves the activity rather than emptying the container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
