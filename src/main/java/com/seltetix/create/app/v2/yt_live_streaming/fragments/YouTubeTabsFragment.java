/*
 * Shows a channel's live and completed videos as tabbed pages, loaded by three chained requests.
 * The stream info request leads to the live list request, which leads to the completed list
 * request, and only the last builds the pager with the real info and the next page token. The two
 * list fields are filled along the chain. setViewPager builds a fallback pager from whatever they
 * hold when the chain stops early. The single progress dialog stays open across all three requests
 * and is cancelled when the chain ends or fails. initViews must run before the first request,
 * because every callback uses the views and lists it creates.
 */
package com.seltetix.create.app.v2.yt_live_streaming.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.yt_live_streaming.adapters.YouTubePagerAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class YouTubeTabsFragment extends BaseFragment {
    /**
     * Loaded from a string array resource; its length is passed to the adapter as the page count.
     */
    private CharSequence[] mTabTitles;
    private PagerSlidingTabStripFood mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private YouTubePagerAdapter mYouTubePagerAdapter;
    /**
     * Starts empty in initViews and is replaced by the live request's result. The fallback pager
     * takes it as it stands, so it may still be empty.
     */
    private ArrayList<SeparateDataModel> mLiveVideoList;
    /**
     * Starts empty and is replaced only by the completed request's result.
     */
    private ArrayList<SeparateDataModel> mCompleteVideoList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube_tabs, container, false);

        // Read before any request starts, because both pager builders use the titles and their
        // length.
        mTabTitles = getResources().getStringArray(R.array.pager_items);

        initViews(view);

        // Starts the chain; the dialog opened there is closed only by a later callback.
        callLiveStreamDataApi();

        return view;
    }

    private void initViews(View view) {
        // Both lists start empty, so a fallback pager built before any list arrives gets empty
        // lists, not null ones.
        mLiveVideoList = new ArrayList<>();
        mCompleteVideoList = new ArrayList<>();

        // Color.parseColor throws IllegalArgumentException if the configured code cannot be
        // parsed, so both codes must be valid color strings.
        int tabTextColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode());
        int tabColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStripFood) view.findViewById(R.id.slidingTabs);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);

        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        // The indicator, the normal text and the selected text all use one color.
        mPagerSlidingTabStrip.setIndicatorColor(tabTextColor);
        mPagerSlidingTabStrip.setTabTextColor(tabTextColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(tabTextColor);
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setBackgroundColor(tabColor);
        // The target height is 3.5% of deviceHeight, truncated to an int; for a height of 1920
        // that is 67.2, which becomes 67. It is passed to determineTextSize together with the
        // strip's typeface.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), ((int) (deviceHeight * 0.035f))));
    }

    private void callLiveStreamDataApi() {
        // This one dialog is passed to every request in the chain.
        setProgressDialog();

        ApiClient.ModuleManagement.getLiveStreamingData(getActivity(), progressDialog,
                ApiParameters.getAppId(getActivity()), GlobalSingleton.currentlyRelationId,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object result) {
                        // A null result or null info skips both video requests and shows the
                        // fallback pager with empty lists.
                        if (result != null) {
                            YouTubeLiveDataModel.Info info = ((YouTubeLiveDataModel) result).getInfo();
                            if (info != null) {
                                // The dialog stays open here; the next request takes it over.
                                callLiveVideoListApi(info);
                            } else {
                                progressDialog.cancel();
                                setViewPager();
                            }
                        } else {
                            progressDialog.cancel();
                            setViewPager();
                        }
                    }

                    @Override
                    public void onError(RestError e) {
                        // On error no adapter is set at all; the user sees only the error dialog.
                        progressDialog.cancel();
                        ApiClient.showErrorDialog(getActivity());
                    }
                });
    }

    private void callLiveVideoListApi(final YouTubeLiveDataModel.Info info) {
        // The query differs from the completed request's only in the "live" argument.
        final HashMap<String, String> youTubeStreamMap = ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(),
                info.getChannelId(), "6", "live", "");

        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), progressDialog, youTubeStreamMap,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            ChannelVideoListModel model = (ChannelVideoListModel) result;
                            mLiveVideoList = LiveStreamUtility.getVideoList(model);

                            // The completed request starts only after the live list has arrived,
                            // so the two run one after the other and the info object is passed
                            // along.
                            callCompletedVideoListApi(info);
                        } else {
                            progressDialog.cancel();
                            // The fallback pager is shown here while both lists are still empty.
                            setViewPager();
                        }
                    }

                    @Override
                    public void onError(RestError e) {
                        progressDialog.cancel();
                        ApiClient.showErrorDialog(getActivity());
                    }
                });
    }

    private void callCompletedVideoListApi(final YouTubeLiveDataModel.Info info) {
        final HashMap<String, String> youTubeStreamMap = ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(),
                info.getChannelId(), "6", "completed", "");

        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), progressDialog, youTubeStreamMap,
                new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            ChannelVideoListModel model = (ChannelVideoListModel) result;
                            mCompleteVideoList = LiveStreamUtility.getVideoList(model);
                            // The page token goes to the adapter, so the completed tab can load
                            // later pages.
                            String nextPageToken = model.getNextPageToken();
                            // Unlike the fallback, this pager gets the real info object.
                            mYouTubePagerAdapter = new YouTubePagerAdapter(getChildFragmentManager(),
                                    info, mLiveVideoList, mCompleteVideoList, mTabTitles, mTabTitles.length, nextPageToken);
                            mViewPager.setAdapter(mYouTubePagerAdapter);
                            // The strip is bound after the adapter is set, so it reads the pages
                            // from that adapter.
                            mPagerSlidingTabStrip.setViewPager(mViewPager);
                        } else {
                            // The fallback keeps the live list already fetched; the completed list
                            // stays empty.
                            setViewPager();
                        }

                        // The dialog is cancelled after both branches, which ends the chain.
                        progressDialog.cancel();
                    }

                    @Override
                    public void onError(RestError e) {
                        progressDialog.cancel();
                        ApiClient.showErrorDialog(getActivity());
                    }
                });
    }

    /**
     * Fallback pager with null info and an empty page token, used when the chain stops before the
     * completed request or that request gives no result.
     */
    private void setViewPager() {
        mYouTubePagerAdapter = new YouTubePagerAdapter(getChildFragmentManager(), null,
                mLiveVideoList, mCompleteVideoList, mTabTitles, mTabTitles.length, "");
        mViewPager.setAdapter(mYouTubePagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }

    @Override
    public String getTitle() {
        return null;
    }
}
