/*
 * Mirrors the nested JSON of a channel video search answer. Each item holds an id object with the
 * video id and a snippet with the title, publish time and thumbnails, of which only the medium
 * size is mapped. The fields are only read here, and LiveStreamUtility skips items with a null id,
 * video id or snippet and uses an empty URL when the thumbnail is missing.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

import java.util.ArrayList;

/**
 * The video service's answer to a channel's video search: one page of videos and the token of the
 * next page (none on the last page).
 */
public class ChannelVideoListModel {

    private String nextPageToken;
    /**
     * Starts empty, so an instance whose items are never set yields no videos instead of a null
     * list.
     */
    private ArrayList<Item> items = new ArrayList<>();

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public static class Item {
        private Id id;
        private Snippet snippet;

        public Id getId() {
            return id;
        }

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Id {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }

    public static class Snippet {
        private String title;
        private String publishedAt;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public String getPublishedAt() {
            return publishedAt;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
