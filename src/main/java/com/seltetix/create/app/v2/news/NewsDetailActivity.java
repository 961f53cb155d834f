/*
 * Displays one news article. onCreate reads the article and category ids from the launching
 * intent, looks up the category's display name in the cached category tree, sets up the views and
 * starts an asynchronous detail request with a progress dialog showing. When the request succeeds,
 * setData fills in the title, date, header image and HTML body. The related-news list is attached
 * only after the WebView finishes rendering that body. Links tapped inside the article are sent by
 * URL scheme to the dialer, a mail app, a named browser package or a custom tab, and tapping a
 * related item reloads this same screen in place with that item's ids.
 */
package com.seltetix.create.app.v2.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.poliveira.apps.parallaxlistview.ParallaxScrollView;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.customTab.CustomTabActivityHelper;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsDetail;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.startapp.android.publish.ads.banner.Banner;

import java.text.ParseException;
import java.util.ArrayList;

public class NewsDetailActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * Holds the most recent successful detail response, replaced on every onSuccess.
     */
    private NewsDetail model;
    private ImageView newsImage;
    private TextView newsTimeing;
    private WebView newsdescription;
    private TextView newsTitle;
    private ParallaxScrollView mParallaxScrollView;
    private FrameLayout newsImagelayout;
    private ListView relatedNewsList;
    /**
     * Set once from the intent extra; taps on related items pass their own ids to getDetailNews
     * and leave this field unchanged.
     */
    private String newsId;
    private String mCategoryName;
    private TextView relatedNewsText;
    private LatestTredingNewsListAdapter latestTrendingNewsListAdapter;
    /**
     * getCategoryName reads this field, so it must be assigned before that lookup runs.
     */
    private String categoryId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        globalSingleton = GlobalSingleton.getInstance();

        Intent data = getIntent();
        newsId = data.getStringExtra("news_id");
        categoryId = data.getStringExtra("category_id");
        // Runs after categoryId is assigned, because the lookup compares against that field.
        mCategoryName = getCategoryName();

        //set Action bar
        setActionBar(false, R.layout.activity_news_detail, mCategoryName);

        // initialize all views
        init();

        // Load API
        getDetailNews(newsId, categoryId);

        // load banner ad
        if (globalSingleton.getAdService().equals("1")) {//AdMob
            // An ad service value of "1" selects the AdMob banner and "3" the InMobi banner; any
            // other value shows neither. The StartApp call below runs in every case.
            Utility.showAdmobBannerAdInActivity(globalSingleton, findViewById(R.id.adMobView), this);
        } else if (globalSingleton.getAdService().equals("3")) {
            Utility.showInMobiBannerAdInActivity(globalSingleton, (RelativeLayout) findViewById(R.id.containerForAdView), this);
        }
        Utility.showHideStartAdBannerInActivity(globalSingleton, (Banner) findViewById(R.id.startAppBanner));
    }

    /**
     * Walks the top-level categories in order and returns the first one whose own id, or any
     * child's id, equals categoryId ignoring case. A child match returns the parent's name: for a
     * category "5" with child "12", categoryId "12" yields the name of "5". Returns "" when
     * nothing matches. Every category's children list must be non-null, or size() throws.
     */
    private String getCategoryName() {
        int categoryCount = (GlobalSingleton.getInstance().getNewsModel().getNewsCategory()).size();
        for (int k = 0; k < categoryCount; k++) {
            if (GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(k).getId().equalsIgnoreCase(categoryId)) {
                return GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(k).getName();
            } else {
                int childCount = (GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(k).getChildren()).size();
                for (int j = 0; j < childCount; j++) {
                    if (GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(k).getChildren().get(j).getId().equalsIgnoreCase(categoryId)) {
                        return GlobalSingleton.getInstance().getNewsModel().getNewsCategory().get(k).getName();
                    }
                }
            }
        }
        return "";

    }

    /**
     * initialize all views
     */
    private void init() {
        newsImage = (ImageView) findViewById(R.id.newsImage);
        newsTimeing = (TextView) findViewById(R.id.timeText);
        newsTitle = (TextView) findViewById(R.id.newsTitleText);
        newsTitle.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
        // The size is fitted to a target height of 5.5% of the device height, truncated to int.
        // For example, 1920 × 0.055000003 gives 105.6, which is passed as 105.
        newsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(newsTitle.getTypeface(), (int) (HomeSelectorActivity.deviceHeight * 0.055000003f)));
        newsdescription = findViewById(R.id.newsDetailText);
        relatedNewsList = findViewById(R.id.relatedNewsList);
        relatedNewsText = findViewById(R.id.relatedNewsText);
        mParallaxScrollView = (ParallaxScrollView) findViewById(R.id.carDetailParallaxScrollView);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        newsImagelayout = findViewById(R.id.newsImagelayout);
        // The image container is detached from the root layout before it is given to the parallax
        // scroll view, so it is no longer laid out as an ordinary child of rootLayout.
        rootLayout.removeView(newsImagelayout);
        relatedNewsText.setTypeface(TypefaceUtil.getTypeFace());
        mParallaxScrollView.setParallaxView(newsImagelayout);
        ViewUtility.setListSeparatorColorAndWidth(relatedNewsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
    }

    /**
     * load the detail of a news item
     */
    private void getDetailNews(String news_id, String category_id) {
        // The dialog is hidden again in onSuccess and in onPageFinished. This method is also
        // called for related-item taps, so the dialog reappears on each reload.
        setProgressDialog(true);
        // Passing this as the listener routes the result to onSuccess or onError.
        ApiClient.NewsLayout.getNewsDetail(this, genericProgressDialog, news_id, category_id, this);
    }

    @Override
    public void onSuccess(Object response) {
        genericProgressDialog.setProgressVisibility(View.GONE);
        // The instanceof test is false for null, so null responses and responses of any other type
        // leave the screen unchanged.
        if (response != null && response instanceof NewsDetail) {
            model = (NewsDetail) response;
            setData(model);
        }
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialogWithoutFinish(this);
    }

    /**
     * set api response to view
     */
    private void setData(NewsDetail newsDetail) {
        String newsUpdatedDate = newsDetail.getInfo().getUpdatedDate();
        newsTitle.setText(newsDetail.getInfo().getNewsTitle());
        // JavaScript and DOM storage are enabled so that scripts embedded in the article HTML can
        // run.
        newsdescription.getSettings().setJavaScriptEnabled(true);
        newsdescription.getSettings().setDomStorageEnabled(true);
        newsdescription.setBackgroundColor(Color.TRANSPARENT);
        // The adapter is built here but is attached to the list only in onPageFinished. The cast
        // requires getRelatedNews to return an ArrayList at runtime.
        latestTrendingNewsListAdapter = new LatestTredingNewsListAdapter(this,
                (ArrayList<LatestNews>) newsDetail.getRelatedNews());
        // The body is loaded as trimmed HTML with a null base URL, so it is rendered from the
        // string rather than fetched.
        newsdescription.loadDataWithBaseURL(null, newsDetail.getInfo().getNews().trim(), "text/html", "UTF-8", null);
        newsdescription.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates away from the
                // article. tel: goes to the dialer, mailto: to a mail app, ftp: and sftp: to a
                // browser package, and anything else, such as http, to a custom tab.
                if (url.startsWith("tel:")) {
                    callNumber(url);
                } else if (url.startsWith("mailto:")) {
                    openEmail(url);
                } else if (url.startsWith("ftp:") || url.startsWith("sftp:")) {
                    openView(url);
                } else {
                    try {
                        openWebChromeTab(url);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(NewsDetailActivity.this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();

                    }
                }
                return true;
            }

            // Runs once the article HTML has rendered. The header and list appear only when there
            // is at least one related item, and the list height is then set from its rows.
            public void onPageFinished(WebView view, String url) {
                genericProgressDialog.setProgressVisibility(View.GONE);
                if (latestTrendingNewsListAdapter.getCount() > 0) {
                    relatedNewsText.setVisibility(View.VISIBLE);
                    relatedNewsList.setAdapter(latestTrendingNewsListAdapter);
                    Utility.setListViewHeightBasedOnChildren(relatedNewsList);
                } else {
                    relatedNewsText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        // If the date cannot be parsed, the time text keeps its previous value.
        try {
            newsTimeing.setText(Utility.getNewsUpdateDate(newsUpdatedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A null or empty image URL hides the whole header container. Otherwise Glide caches the
        // image on disk and shows the default drawable until the download completes.
        if (!TextUtils.isEmpty(newsDetail.getInfo().getImage())) {
            newsImagelayout.setVisibility(View.VISIBLE);
            RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
            Glide.with(this)
                    .load(newsDetail.getInfo().getImage())
                    .apply(options)
                    .placeholder(R.drawable.default_image)
                    .into(newsImage);
        } else {
            newsImagelayout.setVisibility(View.GONE);
        }
        // The listener is set again on every setData call. A tap reloads this activity in place
        // rather than starting a new screen.
        relatedNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These locals shadow the fields, so the ids from the intent stay untouched.
                String newsId = ((LatestNews) latestTrendingNewsListAdapter.getItem(position)).getId();
                String categoryId = ((LatestNews) latestTrendingNewsListAdapter.getItem(position)).getCategoryId();
                getDetailNews(newsId, categoryId);

            }
        });


    }

    private void callNumber(String url) {
        // ACTION_DIAL opens the dialer with the number filled in, without placing a call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers a chooser for viewing the URL, started in a new task.
     */
    public void showPdf(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        Intent chooser = Intent.createChooser(intent, "Open with...");
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }

    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that is what produces false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * FTP and SFTP links are handed to the first installed browser in this fixed order, as a view
     * intent for that browser's package with the link as its data.
     */
    private void openView(String url) {
        if (appInstalledOrNot("com.android.chrome")) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setPackage("com.android.chrome");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("org.mozilla.firefox")) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setPackage("org.mozilla.firefox");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("com.UCMobile.intl")) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setPackage("com.UCMobile.intl");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else if (appInstalledOrNot("com.opera.mini.native")) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setPackage("com.opera.mini.native");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            // Reached only when none of the four packages is installed.
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    private void openEmail(String url) {
        // A mailto: URI in a view intent lets any installed mail app handle it. If none can, the
        // catch below shows a toast.
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse(url));
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getResources().getString(R.string.app_is_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    private void openWebChromeTab(String url) {
        // The tab's toolbar uses the configured tab color. The fallback passed here opens the same
        // Uri with a plain view intent.
        CustomTabActivityHelper.openCustomTab(
                this,
                globalSingleton.getAppConfigModel().getTabColorCode(),
                Uri.parse(url),
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                });
    }

}
