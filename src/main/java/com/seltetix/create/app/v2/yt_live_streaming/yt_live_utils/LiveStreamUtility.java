package com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils;

import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import java.util.ArrayList;

/**
 * Flattens the video service's answers into the tabs' video entries.
 */
public class LiveStreamUtility {

    /** The page's videos; items without a video id (channels, playlists) are left out. */
    public static ArrayList<SeparateDataModel> getVideoList(ChannelVideoListModel model) {
        // Keeps the answer's order; an empty page gives an empty list.
        ArrayList<SeparateDataModel> videos = new ArrayList<>();
        for (ChannelVideoListModel.Item item : model.getItems()) {
            // Items without a snippet are left out as well, since there is nothing to show for
            // them.
            if (item.getId() == null || item.getId().getVideoId() == null || item.getSnippet() == null) {
                continue;
            }
            ChannelVideoListModel.Snippet snippet = item.getSnippet();
            // Missing thumbnails give an empty string, so the row's isEmpty check skips loading an
            // image.
            String thumbnail = snippet.getThumbnails() != null && snippet.getThumbnails().getMedium() != null
                    ? snippet.getThumbnails().getMedium().getUrl() : "";
            videos.add(new SeparateDataModel(item.getId().getVideoId(), snippet.getTitle(), thumbnail, snippet.getPublishedAt()));
        }
        return videos;
    }
}
