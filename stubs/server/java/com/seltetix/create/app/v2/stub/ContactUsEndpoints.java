package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in's contact-us listing. A module's content holds either "contacts" or "categories"
 * (each with its "contacts"): asked without a category, a grouped module answers its categories;
 * asked with one, that category's contacts.
 */
class ContactUsEndpoints {

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getContactListing", request -> {
            JsonObject content = stub.module(BackendStub.text(request, "relation_id")).getAsJsonObject("content");
            String categoryId = BackendStub.text(request, "category_id");
            JsonArray contacts = new JsonArray();
            JsonArray categories = new JsonArray();
            if (content.has("contacts")) {
                contacts = content.getAsJsonArray("contacts");
            } else {
                for (JsonElement element : content.getAsJsonArray("categories")) {
                    JsonObject category = element.getAsJsonObject();
                    if (categoryId.isEmpty()) {
                        JsonObject entry = new JsonObject();
                        entry.add("categoryId", category.get("categoryId"));
                        entry.add("name", category.get("name"));
                        categories.add(entry);
                    } else if (category.get("categoryId").getAsString().equals(categoryId)) {
                        contacts = category.getAsJsonArray("contacts");
                    }
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("info", contacts);
            answer.add("categories", categories);
            return answer;
        });
    }
}
