package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in's social-link endpoint: the link of the social-link module the user opened.
 */
class SocialWebLinkEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getSocialUrl", request -> {
            JsonObject content = stub.module(BackendStub.text(request, "relation_id")).getAsJsonObject("content");
            JsonArray info = new JsonArray();
            String url = BackendStub.text(content, "url");
            if (!url.isEmpty()) {
                JsonObject link = new JsonObject();
                link.addProperty("url", url);
                info.add(link);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", info.size() > 0 ? "1" : "0");
            answer.add("info", info);
            return answer;
        });
    }
}
