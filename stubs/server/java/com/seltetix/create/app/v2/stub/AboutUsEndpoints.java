package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonObject;

/**
 * The stand-in's about-us endpoint: the entries of an about-us module.
 */
class AboutUsEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getAboutUsListing", request -> {
            JsonObject module = stub.module(BackendStub.text(request, "relation_id"));
            if (!"about_us".equals(module.get("identifier").getAsString())) {
                throw new BackendStub.StubException(404, "Not an about-us module");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.add("info", module.getAsJsonObject("content").getAsJsonArray("entries"));
            return answer;
        });
    }
}
