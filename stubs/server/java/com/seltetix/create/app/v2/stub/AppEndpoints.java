package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in's app-configuration endpoint: the app's settings and its modules (without their
 * items) for a known app id.
 */
class AppEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getAppConfiguration", request -> {
            JsonObject app = stub.content.getAsJsonObject("app");
            if (!app.get("appId").getAsString().equals(BackendStub.text(request, "app_id"))) {
                throw new BackendStub.StubException(404, "Unknown app " + BackendStub.text(request, "app_id"));
            }
            JsonObject answer = app.deepCopy();
            JsonArray modules = new JsonArray();
            for (JsonElement module : stub.modules()) {
                JsonObject entry = module.getAsJsonObject().deepCopy();
                entry.remove("content");
                modules.add(entry);
            }
            answer.add("modules", modules);
            if (stub.content.has("news")) {
                answer.add("news", NewsEndpoints.newsModel(stub));
            }
            return answer;
        });
    }
}
