/*
 * Builds the pager's fragments from data that the caller hands over once at construction. Position
 * 0 gets the live list with no info and an empty token, so that tab can never load more. Every
 * other position gets the completed list with the channel info and the first page token. The page
 * count and titles also come from the caller, and nothing here ties them to the two kinds of page.
 */
package com.seltetix.create.app.v2.yt_live_streaming.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.yt_live_streaming.fragments.YouTubeVideoListFragment;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;

import java.util.ArrayList;

/**
 * The live-streaming tabs: page 0 the live videos, page 1 the completed ones, which load further
 * pages from the token with the channel's info (none when info is null).
 */
public class YouTubePagerAdapter extends FragmentStatePagerAdapter {

    private final YouTubeLiveDataModel.Info info;
    private final ArrayList<SeparateDataModel> liveVideos;
    private final ArrayList<SeparateDataModel> completedVideos;
    private final CharSequence[] titles;
    private final int pageCount;
    private final String nextPageToken;

    public YouTubePagerAdapter(FragmentManager fragmentManager, YouTubeLiveDataModel.Info info, ArrayList<SeparateDataModel> liveVideos,
                               ArrayList<SeparateDataModel> completedVideos, CharSequence[] titles, int pageCount, String nextPageToken) {
        // Only the page on screen is resumed; pages beside it stay in the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.info = info;
        this.liveVideos = liveVideos;
        this.completedVideos = completedVideos;
        this.titles = titles;
        this.pageCount = pageCount;
        this.nextPageToken = nextPageToken;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return YouTubeVideoListFragment.newInstance(liveVideos, null, "");
        }
        // Each call builds a new fragment from the lists and token given at construction, never
        // from pages that an earlier fragment loaded.
        return YouTubeVideoListFragment.newInstance(completedVideos, info, nextPageToken);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must have at least getCount() entries, or this throws for the last
        // positions.
        return titles[position];
    }
}
