package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The stand-in's events endpoint: the events of an events module; status "0" when it has none.
 */
class EventEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getEventList", request -> {
            JsonObject module = stub.module(BackendStub.text(request, "relation_id"));
            if (!"events".equals(module.get("identifier").getAsString())) {
                throw new BackendStub.StubException(404, "Not an events module");
            }
            JsonArray events = module.getAsJsonObject("content").getAsJsonArray("events");
            JsonObject answer = new JsonObject();
            answer.addProperty("status", events.size() > 0 ? "1" : "0");
            answer.add("info", events);
            return answer;
        });
    }
}
