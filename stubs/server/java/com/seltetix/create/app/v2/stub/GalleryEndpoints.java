package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonObject;

/**
 * The stand-in's gallery endpoint: the images (URL and caption) and grid layout id of a gallery
 * module.
 */
class GalleryEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getGalleryImages", request -> {
            JsonObject module = stub.module(BackendStub.text(request, "relation_id"));
            if (!"gallery".equals(module.get("identifier").getAsString())) {
                throw new BackendStub.StubException(404, "Not a gallery module");
            }
            JsonObject content = module.getAsJsonObject("content");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.add("galleryLayoutId", content.get("layoutId"));
            answer.add("info", content.getAsJsonArray("images"));
            return answer;
        });
    }
}
