package com.seltetix.create.app.v2.news.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.news.fragment.NewsCategoryFragment;
import com.seltetix.create.app.v2.news.model.NewsCategory;

import java.util.ArrayList;

/**
 * The pages of the news home's category pager, titled by the category names for its tab strip:
 * each page shows the category's sub-categories.
 */
public class NewsCategoryAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<NewsCategory> categories;

    public NewsCategoryAdapter(FragmentManager fragmentManager, Context context, ArrayList<NewsCategory> categories) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // The page index goes to the fragment, which opens news model category position - 1, so
        // this list's order must keep that offset.
        return NewsCategoryFragment.newInstance(categories.get(position), position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    /**
     * The tab strip labels each page with this name, in list order.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
