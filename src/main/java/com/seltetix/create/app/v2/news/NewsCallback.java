package com.seltetix.create.app.v2.news;

/**
 * Told when the search button of the news action bar is tapped.
 */
public interface NewsCallback {
    /**
     * NewsSubCategoryActivity answers by opening SearchActivity.
     */
    void searchCallback();
}
