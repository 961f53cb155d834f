/*
 * Sends the trimmed text to the backend search together with the stored app id. Each successful
 * reply builds a new adapter over the returned list and replaces both the list's adapter and its
 * click listener, so taps always read from the latest results.
 */
package com.seltetix.create.app.v2.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.news.adapter.LatestTredingNewsListAdapter;
import com.seltetix.create.app.v2.news.model.LatestNews;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * The news search: the articles whose title holds the word typed; a tap opens the article.
 */
public class SearchActivity extends ModuleBaseActivity {

    private EditText searchText;
    private ListView resultList;
    private TextView emptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarNewsMenu(false, R.layout.activity_news_search, getString(R.string.news_search_title), null);
        searchText = findViewById(R.id.searchText);
        resultList = findViewById(R.id.searchResultList);
        emptyTextView = findViewById(R.id.empty_text_view);
        ViewUtility.setListSeparatorColorAndWidth(resultList, globalSingleton.getAppConfigModel().getLineColor(), globalSingleton.getAppConfigModel().getLineThickness());
        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means text of only spaces counts as empty and sends no request.
                search(searchText.getText().toString().trim());
            }
        });
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        Utility.hideSoftKeypad(this);
        // Called before the request, which is handed genericProgressDialog.
        setProgressDialog(true);
        ApiClient.NewsLayout.searchNews(this, genericProgressDialog, word, sp.getIntValue("app_id"), new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof NewsCategoryList) {
                    // The adapter holds the returned list itself; the final local lets the click
                    // listener read from the same adapter the list shows.
                    final LatestTredingNewsListAdapter adapter = new LatestTredingNewsListAdapter(SearchActivity.this, ((NewsCategoryList) result).getInfo());
                    resultList.setAdapter(adapter);
                    resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            LatestTredingNewsListAdapter.openDetail(SearchActivity.this, (LatestNews) adapter.getItem(position), position);
                        }
                    });
                    // The empty text is updated only on a parsed result; a reply of any other type
                    // leaves the previous results and their visibility as they were.
                    emptyTextView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(RestError restError) {
                // An error leaves the list as it was; the button listener stays set, so the user
                // can search again.
                ApiClient.showErrorDialogWithoutFinish(SearchActivity.this);
            }
        });
    }
}
