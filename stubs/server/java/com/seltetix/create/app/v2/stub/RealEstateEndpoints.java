package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The real estate module's endpoints: its categories, the properties of a category, and one
 * property's description, from the content of the module (content.categories,
 * content.properties).
 */
class RealEstateEndpoints {

    private static final String[] LISTED = {"realEstateId", "name", "price", "image"};
    private static final String[] DESCRIBED = {"images", "description", "contactNumber", "latitude", "longitude"};

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getPropertyCategoryListing", request ->
                CarEndpoints.answer(content(stub, request).getAsJsonArray("categories").deepCopy(), "No categories"));
        stub.register("ModuleManagement/getPropertyListing", request -> {
            String categoryId = BackendStub.text(request, "category_id");
            JsonArray properties = new JsonArray();
            for (JsonElement property : content(stub, request).getAsJsonArray("properties")) {
                if (property.getAsJsonObject().get("categoryId").getAsString().equals(categoryId)) {
                    properties.add(pick(property.getAsJsonObject(), LISTED));
                }
            }
            return CarEndpoints.answer(properties, "No properties in this category");
        });
        stub.register("ModuleManagement/getPropertyDescription", request -> {
            String propertyId = BackendStub.text(request, "property_id");
            for (JsonElement property : content(stub, request).getAsJsonArray("properties")) {
                if (property.getAsJsonObject().get("realEstateId").getAsString().equals(propertyId)) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("status", "1");
                    answer.add("info", pick(property.getAsJsonObject(), DESCRIBED));
                    return answer;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "0");
            answer.addProperty("message", "No property " + propertyId);
            return answer;
        });
    }

    private static JsonObject content(BackendStub stub, JsonObject request) throws BackendStub.StubException {
        return CarEndpoints.module(stub, request, "real_estate").getAsJsonObject("content");
    }

    private static JsonObject pick(JsonObject from, String[] keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            picked.add(key, from.get(key).deepCopy());
        }
        return picked;
    }
}
