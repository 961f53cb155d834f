package com.seltetix.create.app.v2.news.adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.news.fragment.FeatureNewsFragment;
import com.seltetix.create.app.v2.news.model.LatestNews;

import java.util.ArrayList;

/**
 * The pages of the news home's featured pager: one page per featured article. The frame that
 * holds the pager is the caller's to show or hide.
 */
public class FeatureNewsAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<LatestNews> featuredNews;

    public FeatureNewsAdapter(FragmentManager fragmentManager, ArrayList<LatestNews> featuredNews, FrameLayout featureNewsImage) {
        // Only the visible page is resumed; pages out of range are dropped with their state saved
        // and rebuilt through getItem.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.featuredNews = featuredNews;
    }

    @Override
    public Fragment getItem(int position) {
        // The position travels to the page, which hands it on when the article is opened.
        return FeatureNewsFragment.newInstance(featuredNews.get(position), position);
    }

    @Override
    public int getCount() {
        return featuredNews.size();
    }
}
