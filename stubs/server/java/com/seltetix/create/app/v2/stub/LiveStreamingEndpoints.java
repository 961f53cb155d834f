package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in's live-streaming endpoints: the module's channel and key from its content, and the
 * video service (a server of another company that can't be had here) answering a channel's video
 * search from the content's "videoService": its keys and, per channel, the videos with their
 * state ("live" or "completed"). Pages are maxResults videos; a page token is the offset of the
 * page's first video.
 */
class LiveStreamingEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getLiveStreamingData", request -> {
            if (!stub.content.getAsJsonObject("app").get("appId").getAsString().equals(BackendStub.text(request, "application_id"))) {
                throw new BackendStub.StubException(404, "Unknown app " + BackendStub.text(request, "application_id"));
            }
            JsonObject answer = new JsonObject();
            answer.add("info", stub.module(BackendStub.text(request, "relation_id")).get("content"));
            return answer;
        });
        stub.register("YouTube/search", request -> {
            JsonObject service = stub.content.getAsJsonObject("videoService");
            if (!service.getAsJsonArray("keys").contains(request.get("key"))) {
                throw new BackendStub.StubException(403, "API key not valid");
            }
            JsonArray channel = service.getAsJsonObject("channels").getAsJsonArray(BackendStub.text(request, "channelId"));
            JsonArray videos = new JsonArray();
            for (JsonElement video : channel != null ? channel : new JsonArray()) {
                if (video.getAsJsonObject().get("state").getAsString().equals(BackendStub.text(request, "eventType"))) {
                    videos.add(video);
                }
            }
            // Page tokens here are decimal offsets into the matching videos; YouTube's tokens are
            // opaque strings.
            String token = BackendStub.text(request, "pageToken");
            int from = token.isEmpty() ? 0 : Integer.parseInt(token);
            int to = Math.min(videos.size(), from + Integer.parseInt(BackendStub.text(request, "maxResults")));
            JsonArray items = new JsonArray();
            for (int i = from; i < to; i++) {
                JsonObject video = videos.get(i).getAsJsonObject();
                JsonObject id = new JsonObject();
                id.add("videoId", video.get("videoId"));
                JsonObject snippet = new JsonObject();
                snippet.add("title", video.get("title"));
                snippet.add("publishedAt", video.get("publishedAt"));
                // Items carry only id.videoId, title and publishedAt, fewer fields than YouTube's
                // results.
                JsonObject item = new JsonObject();
                item.add("id", id);
                item.add("snippet", snippet);
                items.add(item);
            }
            JsonObject answer = new JsonObject();
            if (to < videos.size()) {
                answer.addProperty("nextPageToken", String.valueOf(to));
            }
            answer.add("items", items);
            return answer;
        });
    }
}
