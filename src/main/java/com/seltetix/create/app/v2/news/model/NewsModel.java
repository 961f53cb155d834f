package com.seltetix.create.app.v2.news.model;

import java.util.ArrayList;

/**
 * The news of the news home layout, loaded with the app configuration: the categories, the latest
 * articles (the featured ones among them fill the home pager) and the breaking news.
 */
public class NewsModel {

    /**
     * Each list starts empty, so a layout without categories, latest or breaking news reads as
     * empty lists.
     */
    private ArrayList<NewsCategory> newsCategory = new ArrayList<>();
    private ArrayList<LatestNews> latestNews = new ArrayList<>();
    private ArrayList<BreakingNews> breakingNews = new ArrayList<>();

    public ArrayList<NewsCategory> getNewsCategory() {
        return newsCategory;
    }

    public ArrayList<LatestNews> getLatestNews() {
        return latestNews;
    }

    public ArrayList<BreakingNews> getBreakingNews() {
        return breakingNews;
    }
}
