package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The stand-in's shipping quotes: the quote module's services and places, and a price from its
 * rate table (base + per kg) for the greater of the actual and the volumetric weight
 * (length x width x height / 5000).
 */
class GetAQuoteEndpoints {

    static void register(final BackendStub stub) {
        stub.register("GetAQuoteApiManagement/getDestination", request -> {
            JsonObject content = stub.module(BackendStub.text(request, "relation_id")).getAsJsonObject("content");
            JsonObject answer = new JsonObject();
            answer.add("services", content.get("services"));
            answer.add("origin", content.get("origins"));
            answer.add("destination", content.get("destinations"));
            return answer;
        });
        stub.register("GetAQuoteApiManagement/getAQuote", request -> {
            String origin = BackendStub.text(request, "origin");
            String destination = BackendStub.text(request, "destination");
            double weight = Double.parseDouble(BackendStub.text(request, "weight"));
            double volumetric = Double.parseDouble(BackendStub.text(request, "length"))
                    * Double.parseDouble(BackendStub.text(request, "width"))
                    * Double.parseDouble(BackendStub.text(request, "height")) / 5000;
            JsonObject answer = new JsonObject();
            for (JsonElement module : stub.modules()) {
                if (!module.getAsJsonObject().get("identifier").getAsString().equals("get_a_quote")) {
                    continue;
                }
                for (JsonElement element : module.getAsJsonObject().getAsJsonObject("content").getAsJsonArray("rates")) {
                    JsonObject rate = element.getAsJsonObject();
                    if (rate.get("serviceId").getAsString().equals(BackendStub.text(request, "service_id"))
                            && rate.get("origin").getAsString().equals(origin)
                            && rate.get("destination").getAsString().equals(destination)) {
                        double price = rate.get("base").getAsDouble() + rate.get("perKg").getAsDouble() * Math.max(weight, volumetric);
                        answer.addProperty("rate", String.format(Locale.US, "%.2f", price));
                        return answer;
                    }
                }
            }
            answer.addProperty("message", "This service has no rate from " + origin + " to " + destination + ".");
            return answer;
        });
    }
}
