package com.seltetix.create.app.v2.news.model;

/**
 * One breaking-news headline of the news home's marquee.
 */
public class BreakingNews {

    /**
     * Read-only here: the title has no setter.
     */
    private String breakingNewsTitle;

    public String getBreakingNewsTitle() {
        return breakingNewsTitle;
    }
}
