/*
 * An immutable row value that LiveStreamUtility builds from one search item and the list fragment
 * writes to and reads from JSON. The constructor stores its strings as given, with no checks, so
 * the title or time may be null.
 */
package com.seltetix.create.app.v2.yt_live_streaming.models;

/**
 * One video as the tabs list it: its id, title, thumbnail and time.
 */
public class SeparateDataModel {

    private final String videoId;
    private final String title;
    private final String thumbnailUrl;
    private final String publishedAt;

    public SeparateDataModel(String videoId, String title, String thumbnailUrl, String publishedAt) {
        this.videoId = videoId;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.publishedAt = publishedAt;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPublishedAt() {
        return publishedAt;
    }
}
