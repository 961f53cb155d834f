package com.seltetix.create.app.v2.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend's answer to a news detail request: the article and the related articles.
 */
public class NewsDetail {

    private Info info;
    private ArrayList<LatestNews> relatedNews = new ArrayList<>();

    public Info getInfo() {
        return info;
    }

    /**
     * Returns the held list itself, so changes made through it change this detail.
     */
    public List<LatestNews> getRelatedNews() {
        return relatedNews;
    }

    /** The article: its title, date, HTML body and header image. */
    public static class Info {

        private String newsTitle;
        private String updatedDate;
        /**
         * The body alone defaults to the empty string; title, date and image stay null until set.
         */
        private String news = "";
        private String image;

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public String getNews() {
            return news;
        }

        public String getImage() {
            return image;
        }
    }
}
