package com.seltetix.create.app.v2.news.model;

import java.util.ArrayList;

/**
 * The backend's answer to a news listing: one page of articles.
 */
public class NewsCategoryList {

    /**
     * Starts empty until an answer fills it.
     */
    private ArrayList<LatestNews> info = new ArrayList<>();

    public ArrayList<LatestNews> getInfo() {
        return info;
    }
}
