/*
 * Builds a news home screen. On create it shows the configured banner ads and collects the views,
 * then builds a tab list that starts with a locally made "latest" tab followed by the categories
 * held in the global singleton. It then sets up the module menu icon, the top bar, the
 * featured-news pager and the category tabs, in that order. Each onResume fetches the "Latest"
 * news list from the server and fills the related-news list with the result, and each onStart
 * fills the breaking-news marquee. The tab strip, its adapter and the page listener all index the
 * same tabCategories list, so tab position p is category p-1.
 */
package com.seltetix.create.app.v2.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.CustomNewsViewPager;
import com.seltetix.create.app.v2.news.NewsDetailActivity;
import com.seltetix.create.app.v2.news.NewsSubCategoryActivity;
import com.seltetix.create.app.v2.news.SearchActivity;
import com.seltetix.create.app.v2.news.adapter.FeatureNewsAdapter;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.adapter.NewsCategoryAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.startapp.android.publish.ads.banner.Banner;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeNewsActivity extends HomeBaseActivity {

    //TextView

    private TextView mBreakingNewsTextView;
    private TextView moduleIcon;
    private TextView emptyTextView;
    private TextView mBreakingNewsIcon;

    //ListView

    private ListView mRelatedNewsList;

    //Frame Layout

    private FrameLayout featureNewsImage;

    //Relative Layout

    private RelativeLayout mBreakingNewsLayout;

    //Circle Page Indicator

    private CirclePageIndicator indicator;

    //View Pagers

    private ViewPager featureNewsPager;

    //Adapters

    private FeatureNewsAdapter featureNewsAdapter;

    //Model

    private ArrayList<NewsCategory> tabCategories;
    /**
     * Last list returned by getNewsList; replaced on every successful response and passed straight
     * to setData.
     */
    private NewsCategoryList model;
    private PagerSlidingTabStripFood mPagerSlidingtabStrips;
    private NewsCategoryAdapter mPagerAdapter;
    private CustomNewsViewPager newsViewPager;
    /**
     * Page number sent with every news request; nothing in this class changes it, so each fetch
     * asks for page 1.
     */
    private int pages = 1;
    private TextView searchBar;
    private int mTabTextColor;
    private RelativeLayout action_bar_page_slider;
    private ParallaxScrollView parallaxScrollView;
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    /**
     * Raw color string from the app config, parsed into mTabTextColor in setUpTabs.
     */
    private String tabTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_news);

        //Checks which type of Ad is configured

        if (globalSingleton.getAdService().equals("1")) {

            // Service code "1" selects the AdMob banner and "3" the InMobi one; any other code
            // shows neither of these two, though the StartApp banner call below still runs.
            Utility.showAdmobBannerAdInHomeActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {

            Utility.showInMobiBannerAdInHomeActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }

        Utility.showHideStartAdBannerForHomeActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
        showFullPageAd();

        // Must run before setFeatureNews and setUpTabs, which use the view fields it fills;
        // calling them first would dereference null views.
        init();

        //Initialisations

        tabCategories = new ArrayList<>();
        // Local first tab with empty children. Because it has no children, selecting it collapses
        // the tab pager, and position 0 is excluded from opening the sub-category screen, so it
        // keeps the user here.
        NewsCategory latestTab = new NewsCategory();
        latestTab.setName(getString(R.string.latest_tab_heading));
        latestTab.setId("1");
        latestTab.setCategoryImage("1");
        latestTab.setChildren(new ArrayList<>());
        tabCategories.add(latestTab);

        // Server categories come after the latest tab, which is why the sub-category launch
        // subtracts one from the tab position.
        tabCategories.addAll(globalSingleton.getNewsModel().getNewsCategory());
        setMoreModule();
        settingTopBar();
        setFeatureNews();
        setUpTabs();
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Refetches on every return to the foreground, always for the "Latest" list whatever tab
        // is selected.
        getNewsList("Latest");
    }

    /**
     * Initialisation of declared global variables
     */
    public void init() {

        mRelatedNewsList = (ListView) findViewById(R.id.relatedNewsList);
        featureNewsImage = (FrameLayout) findViewById(R.id.featureNewsImage);
        featureNewsPager = (ViewPager) findViewById(R.id.pager);
        mBreakingNewsTextView = (TextView) findViewById(R.id.breakingNewsText);
        mBreakingNewsIcon = (TextView) findViewById(R.id.breakingNewsIcon);
        mBreakingNewsLayout = (RelativeLayout) findViewById(R.id.breakingNewsLayout);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        emptyTextView = findViewById(R.id.empty_text_view);
        mPagerSlidingtabStrips = (PagerSlidingTabStripFood) findViewById(R.id.tabStripTwo);
        newsViewPager = (CustomNewsViewPager) findViewById(R.id.view_pager_news_home);
        searchBar = (TextView) findViewById(R.id.searchBar);
        searchBar.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        action_bar_page_slider = (RelativeLayout) findViewById(R.id.actionBar1);
        parallaxScrollView = (ParallaxScrollView) findViewById(R.id.parallex_scroll);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // more icon and module
    private void setMoreModule() {

        //Setting module icon
        moduleIcon = (TextView) findViewById(R.id.moduleIcon);
        moduleIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

        try {
            // A malformed or missing color string makes parseColor throw; the empty catch swallows
            // it and the icon keeps its layout color.
            moduleIcon.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getHeaderIconColor()));

        } catch (Exception e) {
        }

        // The sorted list replaces the shared one before the settings entry is appended, so that
        // entry sits after all sorted modules.
        globalSingleton.setAppModuleList(sortAppModuleList(globalSingleton.getAppModuleList()));

        // This runs on every onCreate. In private mode the settings module appended before is
        // taken out first, so the shared list keeps one however often the activity is recreated.
        if (GlobalSingleton.getInstance().isPrivate()) {

            removeSettingModule();
            AppModuleModel model = new AppModuleModel();
            model.setIdentifier("setting");
            model.setAppAccess("Public");
            model.setTitle(getString(R.string.settingsTitle));
            model.setModuleImage(globalSingleton.getAppConfigModel().getSettingIcon());
            globalSingleton.getAppModuleList().add(model);
        }

        moduleIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A throwaway module with identifier "more" is routed through the base class's
                // myListener, the same path real modules take.
                AppModuleModel module = new AppModuleModel();
                module.setIdentifier("more");
                module.setAppAccess("Public");
                myListener(module, false);

            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Glide requires clearDiskCache to run off the main thread, hence the separate thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                Glide.get(HomeNewsActivity.this).clearDiskCache();
            }
        }).start();
        // Clears the shared gallery list held by the singleton so it is not carried into the next
        // screen.
        globalSingleton.getGalleryList().clear();
        finish();
    }

    /**
     * Getting news List from the server
     */
    public void getNewsList(String tab) {

        // Resets the featured pager to its first page before each fetch.
        featureNewsPager.setCurrentItem(0);
        sp = SavedPreferences.getInstance();

        // Sends the fixed page number, the tab name and the stored "app_id" preference; the result
        // arrives in the callback below.
        ApiClient.NewsLayout.getNewsList(this, null, pages, tab, sp.getIntValue("app_id"), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                // A null result or one of another type is ignored silently, leaving the list as it
                // was.
                if (result != null && result instanceof NewsCategoryList) {
                    model = (NewsCategoryList) result;
                    setData(model);
                }
            }

            @Override
            public void onError(RestError restError) {
                // Shows an error dialog but keeps the activity open.
                ApiClient.showErrorDialogWithoutFinish(HomeNewsActivity.this);
            }
        });
    }

    /**
     * Setting data to the news list
     *
     * @param model
     */
    private void setData(NewsCategoryList model) {

        if (model.getInfo().size() > 0) {

            emptyTextView.setVisibility(View.GONE);
            // A new adapter is built on every successful fetch, and the click listener below reads
            // items through this field, so it always uses the latest rows.
            latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this, model.getInfo());
            ViewUtility.setListSeparatorColorAndWidth(mRelatedNewsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
            mRelatedNewsList.setAdapter(latestTrendingNewsListAdapter);
            // Height is recomputed after the adapter is set, because it depends on the new rows.
            Utility.setListViewHeightBasedOnChildren(mRelatedNewsList);

            mRelatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    LatestNews item = (LatestNews) latestTrendingNewsListAdapter.getItem(position);
                    Intent intent = new Intent(HomeNewsActivity.this, NewsDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("category_id", item.getCategoryId());
                    intent.putExtra("news_id", item.getId());
                    // The relation id travels through a static field, not an extra, and is set
                    // before startActivity so the detail screen can read it.
                    GlobalSingleton.currentlyRelationId = item.getRelationId();
                    startActivity(intent);
                }
            });

        } else {

            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setTypeface(TypefaceUtil.getTypeFace());
        }
    }

    /**
     * Displaying Of News Needed to be Displayed As Feature News
     */
    private void setFeatureNews() {

        // Keeps up to three pages on each side of the current one alive.
        featureNewsPager.setOffscreenPageLimit(3);
        featureNewsPager.removeAllViews();
        ArrayList<LatestNews> list = new ArrayList<LatestNews>();
        int size = GlobalSingleton.getInstance().getNewsModel().getLatestNews().size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                // Collects featured items (flag "1") in list order and stops at five. Example:
                // eight items featured at indexes 1, 2, 4, 5, 6 and 7 give the first five, and
                // index 7 is never reached.
                if (GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i).getIsFeatured().equalsIgnoreCase("1")) {

                    list.add(GlobalSingleton.getInstance().getNewsModel().getLatestNews().get(i));

                    if (list.size() == 5) {

                        break;
                    }
                }
            }
        } else {

            // Only an empty news list hides the pager here; news with none featured gives an empty
            // adapter, which hides the whole frame below instead.
            featureNewsPager.setVisibility(View.GONE);
        }

        featureNewsAdapter = new FeatureNewsAdapter(getSupportFragmentManager(), list, featureNewsImage);
        featureNewsPager.setAdapter(featureNewsAdapter);
        indicator.setViewPager(featureNewsPager);
        indicator.setFillColor(Color.parseColor("#90006699"));
        indicator.setStrokeColor(Color.parseColor("#88000000"));
        indicator.setUnselectedColor(Color.WHITE);
        indicator.notifyDataSetChanged();

        // One page needs no indicator; zero pages hide the whole featured frame.
        if (featureNewsAdapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
        }

        if (featureNewsAdapter.getCount() == 0) {

            featureNewsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Displaying Of Breaking News
     */
    private void setBreakingNews() {

        if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 0) {

            mBreakingNewsLayout.setBackgroundColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarBackgroundColor()));
            // The opacity config is a fraction string scaled to a 0–255 alpha, e.g. "0.5" gives
            // (int)(0.5 × 255) = 127.
            mBreakingNewsLayout.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));
            // A tenth of the device height, e.g. 1920 px gives 192 px.
            mBreakingNewsTextView.setHeight((int) (deviceHeight * 0.1f));
            mBreakingNewsTextView.setTypeface(TypefaceUtil.getTypeFace());
            mBreakingNewsIcon.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
            mBreakingNewsTextView.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
            mBreakingNewsIcon.setTextColor(Color.parseColor(GlobalSingleton.getInstance().getAppConfigModel().getGlobalSectionBarTextColor()));
            // The marquee ellipsize only scrolls while the view is selected, so this call is
            // needed for the text to move.
            mBreakingNewsTextView.setSelected(true);
            mBreakingNewsTextView.setEnabled(true);
            mBreakingNewsTextView.setFocusable(false);
            mBreakingNewsTextView.setGravity(Gravity.CENTER);
            mBreakingNewsTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            StringBuffer breakingNewsString = new StringBuffer("");

            // Several titles are joined with " | " and end with a space, e.g. A, B, C gives "A | B
            // | C "; a single title is used as it is.
            if (GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size() > 1) {

                for (int i = 0, len = GlobalSingleton.getInstance().getNewsModel().getBreakingNews().size(); i < len; i++) {

                    // With more than one title this replaces the regular typeface set above with
                    // the FontAwesome one.
                    mBreakingNewsTextView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

                    if (i == (len - 1)) {
                        breakingNewsString.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle() + " ");
                    } else {
                        breakingNewsString.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(i).getBreakingNewsTitle() + " | ");
                    }
                }
            } else {

                breakingNewsString.append(GlobalSingleton.getInstance().getNewsModel().getBreakingNews().get(0).getBreakingNewsTitle());
            }

            mBreakingNewsTextView.setText(breakingNewsString.toString());
        } else {

            mBreakingNewsLayout.setVisibility(View.GONE);
        }
    }


    private void setUpTabs() {

        tabTextColor = globalSingleton.getAppConfigModel().getTabTextColorCode();
        mTabTextColor = Color.parseColor(tabTextColor);
        newsViewPager.setPagingEnabled(false);
        // Keeps up to five tab pages on each side alive.
        newsViewPager.setOffscreenPageLimit(5);
        newsViewPager.removeAllViews();

        // The adapter gets the same tabCategories list the page listener below indexes, so
        // positions line up.
        mPagerAdapter = new NewsCategoryAdapter(getSupportFragmentManager(), getApplicationContext(), tabCategories);
        newsViewPager.setAdapter(mPagerAdapter);
        int colorValue = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        searchBar.setTextColor(mTabTextColor);
        searchBar.setTextSize(18);

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent searchActivityIntent = new Intent(HomeNewsActivity.this, SearchActivity.class);
                startActivity(searchActivityIntent);
            }
        });

        searchBar.setBackgroundColor(colorValue);
        mPagerSlidingtabStrips.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        mPagerSlidingtabStrips.setUnderlineColor(getResources().getColor(R.color.transparent));
        mPagerSlidingtabStrips.setIndicatorColor(mTabTextColor);
        mPagerSlidingtabStrips.setTabTextColor(mTabTextColor);
        mPagerSlidingtabStrips.setSelectedTabTextColor(mTabTextColor);
        mPagerSlidingtabStrips.setBackgroundColor(colorValue);
        action_bar_page_slider.setBackgroundColor(colorValue);
        newsViewPager.setBackgroundColor(colorValue);
        // Same fraction-to-alpha scaling as the breaking-news bar.
        newsViewPager.getBackground().setAlpha((int) (Float.parseFloat(GlobalSingleton.getInstance().getAppConfigModel().getPromotionBackgroundOpacity()) * 255));
        mPagerSlidingtabStrips.setTextSize(30);
        // Binds the strip after the adapter is set, so the strip can build its tabs from the
        // adapter's pages.
        mPagerSlidingtabStrips.setViewPager(newsViewPager);

        mPagerSlidingtabStrips.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                // Tabs with children give the pager 6.5% of the device height, e.g. 1920 px gives
                // 124 px.
                if (tabCategories.get(position).getChildren() != null && tabCategories.get(position).getChildren().size() > 0) {

                    layoutParams.height = (int) (deviceHeight * .065f);
                    newsViewPager.setLayoutParams(layoutParams);
                } else {

                    // A tab without children collapses the pager to zero height.
                    layoutParams.height = 0;
                    newsViewPager.setLayoutParams(layoutParams);

                    if (position != 0) {

                        Intent intent = new Intent(HomeNewsActivity.this, NewsSubCategoryActivity.class);
                        // The group index is the tab position minus the latest tab, e.g. tab 3
                        // opens group 2, always at its first child.
                        intent.putExtra("group_position", position - 1);
                        intent.putExtra("child_position", 0);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so the marquee reflects the singleton's
        // current breaking news.
        setBreakingNews();
    }
}
