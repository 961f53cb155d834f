package com.seltetix.create.app.v2.yt_live_streaming.models;

/**
 * The backend's answer for a live-streaming module: the channel and the video service's key.
 */
public class YouTubeLiveDataModel {

    /**
     * Null when the answer carries no info; the completed tab then never pages.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        /**
         * Sent with every page request of the completed tab.
         */
        private String developerKey;
        private String channelId;

        public String getDeveloperKey() {
            return developerKey;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
