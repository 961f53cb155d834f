package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonObject;

/**
 * The stand-in's tell-a-friend listing: the sharing ways that the module's content lists, with
 * what each shares.
 */
class TellAFriendEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getTellAFriendListing", request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.add("info", stub.module(BackendStub.text(request, "relation_id")).getAsJsonObject("content").getAsJsonArray("items").deepCopy());
            return answer;
        });
    }
}
