/*
 * Picks the category from the news model in the global singleton, binds one list to the adapter
 * and loads page 1. The scroll listener and loadPage share three fields: loading blocks a second
 * request while one runs, page records the last page that arrived, and lastPage stops all loading
 * after an empty page or any error. Each page's articles are appended to the list the adapter
 * reads, so rows already shown keep their positions.
 */
package com.seltetix.create.app.v2.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategory;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.util.ArrayList;

/**
 * The news of one category of the news home ("group_position"), or of its sub-category
 * ("child_position") when it has any: page by page, the next page loaded when the end of the list
 * comes into view. The action bar's search opens the news search.
 */
public class NewsSubCategoryActivity extends ModuleBaseActivity implements NewsCallback {

    private final ArrayList<LatestNews> news = new ArrayList<>();
    private LatestTredingNewsListAdapter adapter;
    private NewsCategory category;
    private TextView emptyTextView;
    private int page;
    private boolean loading;
    private boolean lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsCategory group = globalSingleton.getNewsModel().getNewsCategory().get(getIntent().getIntExtra("group_position", 0));
        int child = getIntent().getIntExtra("child_position", 0);
        // A category without sub-categories is opened with child 0: it lists its own news.
        category = child < group.getChildren().size() ? group.getChildren().get(child) : group;

        setActionBarNewsMenu(true, R.layout.activity_news_sub_category, category.getName(), this);
        emptyTextView = findViewById(R.id.empty_text_view);
        ListView newsList = findViewById(R.id.newsList);
        ViewUtility.setListSeparatorColorAndWidth(newsList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        adapter = new LatestTredingNewsListAdapter(this, news);
        newsList.setAdapter(adapter);
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LatestTredingNewsListAdapter.openDetail(NewsSubCategoryActivity.this, news.get(position), position);
            }
        });
        newsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count check skips callbacks while the list is still empty, when 0 + 0 >= 0
                // would hold. Example: 20 rows with rows 12 to 19 on screen gives 12 + 8 >= 20, so
                // page + 1 is asked for; loadPage drops the call while a page is loading.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadPage(page + 1);
                }
            }
        });
        // Called before the first request, which is the only one handed genericProgressDialog.
        setProgressDialog(true);
        loadPage(1);
    }

    /** Loads the page unless one is on its way or an empty page said there are no more. */
    private void loadPage(final int pageToLoad) {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        // Only page 1 shows the progress dialog; later pages load in the background while the user
        // scrolls.
        ApiClient.NewsLayout.getNewsList(this, pageToLoad == 1 ? genericProgressDialog : null, pageToLoad, category.getId(), sp.getIntValue("app_id"), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                loading = false;
                if (result instanceof NewsCategoryList) {
                    ArrayList<LatestNews> info = ((NewsCategoryList) result).getInfo();
                    // An empty page marks the end, so later scrolls to the bottom send no more
                    // requests.
                    lastPage = info.isEmpty();
                    // page moves forward only on a parsed result. With any other result it stays
                    // the same, and the next scroll asks for the same page again.
                    page = pageToLoad;
                    news.addAll(info);
                    adapter.notifyDataSetChanged();
                }
                // Visible only while nothing has arrived yet, whatever the latest page held.
                emptyTextView.setVisibility(news.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(RestError restError) {
                loading = false;
                // After an error, no further page is requested for the life of this screen.
                lastPage = true;
                ApiClient.showErrorDialogWithoutFinish(NewsSubCategoryActivity.this);
            }
        });
    }

    @Override
    public void searchCallback() {
        startActivity(new Intent(this, SearchActivity.class));
    }
}
