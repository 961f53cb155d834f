package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The stand-in's endpoint for one entry of a module (its child view id): the item with that id in
 * any list of the module's content (of every module's, when the request names none).
 */
class ChildViewEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getChildViewMap", request -> {
            String relationId = BackendStub.text(request, "relation_id");
            String id = BackendStub.text(request, "module_view_id");
            // a request without a module (the home logo's link) looks in every module
            JsonArray modules = new JsonArray();
            if (relationId.isEmpty()) {
                modules = stub.modules();
            } else {
                modules.add(stub.module(relationId));
            }
            for (JsonElement module : modules) {
                JsonObject content = module.getAsJsonObject().has("content") ? module.getAsJsonObject().getAsJsonObject("content") : new JsonObject();
                for (Map.Entry<String, JsonElement> list : content.entrySet()) {
                    if (!list.getValue().isJsonArray()) {
                        continue;
                    }
                    for (JsonElement item : list.getValue().getAsJsonArray()) {
                        if (item.isJsonObject() && item.getAsJsonObject().has("id")
                                && id.equals(item.getAsJsonObject().get("id").getAsString())) {
                            JsonObject answer = new JsonObject();
                            answer.addProperty("status", "1");
                            answer.add("info", item);
                            return answer;
                        }
                    }
                }
            }
            throw new BackendStub.StubException(404, "No entry " + id + " in module " + relationId);
        });
    }
}
