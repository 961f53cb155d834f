/*
 * Builds one page per entry of the model's category list. Every page gets the whole model, its own
 * position so it can pick its category, and the shared ProductListFragment it reports to. Titles
 * come from the same list by the same index, so a tab and its page always match.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.fragment.ProductViewFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;

/**
 * The category tabs: one ProductViewFragment per category, titled with the category's name.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private final Activity activity;
    private final FoodCategoryModel model;
    private final ProductListFragment productListFragment;

    public PagerAdapter(FragmentManager fragmentManager, Activity activity, FoodCategoryModel model, ProductListFragment productListFragment) {
        super(fragmentManager);
        this.activity = activity;
        this.model = model;
        this.productListFragment = productListFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment on every call; the state pager adapter calls this only when it holds no
        // saved fragment for the position.
        Fragment fragment = ProductViewFragment.newInstance(activity, model);
        ((ProductViewFragment) fragment).setVariables(position, productListFragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return model.getInfo().getCategory().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return model.getInfo().getCategory().get(position).getCategoryName();
    }
}
