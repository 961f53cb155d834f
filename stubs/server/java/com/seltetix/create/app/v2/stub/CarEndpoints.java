package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The car module's endpoints: its categories, the cars of a category, and one car's detail,
 * from the content of the car module (content.categories, content.cars).
 */
class CarEndpoints {

    private static final String[] LISTED = {"carId", "carBrand", "model", "askingPrice", "image"};

    static void register(final BackendStub stub) {
        stub.register("ModuleManagement/getCarCategoryListing", request -> {
            JsonArray categories = module(stub, request, "car").getAsJsonObject("content").getAsJsonArray("categories");
            return answer(categories.deepCopy(), "No categories");
        });
        stub.register("ModuleManagement/getCarListing", request -> {
            String categoryId = BackendStub.text(request, "category_id");
            JsonArray cars = new JsonArray();
            for (JsonElement car : module(stub, request, "car").getAsJsonObject("content").getAsJsonArray("cars")) {
                if (car.getAsJsonObject().get("categoryId").getAsString().equals(categoryId)) {
                    JsonObject listed = new JsonObject();
                    for (String key : LISTED) {
                        listed.add(key, car.getAsJsonObject().get(key));
                    }
                    cars.add(listed);
                }
            }
            return answer(cars, "No cars in this category");
        });
        stub.register("ModuleManagement/getCarDetail", request -> {
            String carId = BackendStub.text(request, "car_id");
            JsonArray found = new JsonArray();
            for (JsonElement module : stub.modules()) {
                if ("car".equals(module.getAsJsonObject().get("identifier").getAsString())) {
                    for (JsonElement car : module.getAsJsonObject().getAsJsonObject("content").getAsJsonArray("cars")) {
                        if (car.getAsJsonObject().get("carId").getAsString().equals(carId)) {
                            found.add(car.deepCopy());
                        }
                    }
                }
            }
            return answer(found, "No car " + carId);
        });
    }

    /** The module (of this identifier) that the request's relation id names, for the app's own id. */
    static JsonObject module(BackendStub stub, JsonObject request, String identifier) throws BackendStub.StubException {
        String appId = stub.content.getAsJsonObject("app").get("appId").getAsString();
        if (!appId.equals(BackendStub.text(request, "application_id"))) {
            throw new BackendStub.StubException(404, "Unknown app " + BackendStub.text(request, "application_id"));
        }
        JsonObject module = stub.module(BackendStub.text(request, "relation_id"));
        if (!identifier.equals(module.get("identifier").getAsString())) {
            throw new BackendStub.StubException(404, "Not a " + identifier + " module");
        }
        return module;
    }

    /** Status "1" with the entries, or status "0" with the message when there are none. */
    static JsonObject answer(JsonArray info, String emptyMessage) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", info.size() > 0 ? "1" : "0");
        answer.add("info", info);
        if (info.size() == 0) {
            answer.addProperty("message", emptyMessage);
        }
        return answer;
    }
}
