package com.seltetix.create.app.v2.news.model;

/**
 * One news article as the lists show it: its ids, title, image, date and whether it is featured.
 */
public class LatestNews {

    /**
     * Gson rebuilds this class through its no-argument constructor, so relationId and isFeatured
     * keep their defaults when the JSON lacks them; the other fields stay null.
     */
    private String id;
    private String categoryId;
    /** The module the article belongs to; "" when it belongs to none. */
    private String relationId = "";
    /** "1" = shown in the home screen's featured pager. */
    private String isFeatured = "0";
    private String newsTitle;
    private String image;
    private String updatedDate;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getImage() {
        return image;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }
}
