package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The stand-in's shipment tracking: looks each comma-joined number up in the tracking module's
 * shipments (its current event is the last), and records notification subscriptions per device
 * and shipment.
 */
class DpexEndpoints {

    static void register(final BackendStub stub) {
        final Set<String> subscriptions = new HashSet<>();
        stub.register("DpexApiManagement/getDpexTrackingResponse", request -> {
            String references = BackendStub.text(request, "reference_number");
            if (references.trim().isEmpty()) {
                throw new BackendStub.StubException(400, "No tracking number");
            }
            JsonArray shipments = new JsonArray();
            for (String reference : references.split(",")) {
                JsonObject shipment = shipment(stub, reference.trim());
                if (shipment == null) {
                    shipment = new JsonObject();
                    shipment.addProperty("trackingId", reference.trim());
                    shipment.addProperty("found", false);
                    shipment.addProperty("message", "Shipment " + reference.trim() + " not found");
                } else {
                    shipment = shipment.deepCopy();
                    JsonArray events = shipment.getAsJsonArray("events");
                    JsonObject current = events.get(events.size() - 1).getAsJsonObject();
                    shipment.addProperty("found", true);
                    shipment.add("currentEventId", current.get("eventId"));
                    shipment.add("status", current.get("description"));
                }
                shipments.add(shipment);
            }
            JsonObject answer = new JsonObject();
            answer.add("shipments", shipments);
            return answer;
        });
        stub.register("DpexApiManagement/subscribeDpexNotification", request -> {
            String trackingId = BackendStub.text(request, "tracking_id");
            JsonObject answer = new JsonObject();
            if (shipment(stub, trackingId) == null) {
                answer.addProperty("status", false);
                answer.addProperty("message", "Shipment " + trackingId + " not found");
            } else if (subscriptions.add(BackendStub.text(request, "device_id") + "/" + trackingId)) {
                answer.addProperty("status", true);
                answer.addProperty("message", "Subscribed from event " + BackendStub.text(request, "event_id"));
            } else {
                answer.addProperty("status", false);
                answer.addProperty("message", "Already subscribed");
            }
            return answer;
        });
    }

    /** The shipment of the tracking module's content with this number, or null. */
    private static JsonObject shipment(BackendStub stub, String trackingId) {
        for (JsonElement module : stub.modules()) {
            if (module.getAsJsonObject().get("identifier").getAsString().equals("tracking")) {
                for (JsonElement shipment : module.getAsJsonObject().getAsJsonObject("content").getAsJsonArray("shipments")) {
                    if (shipment.getAsJsonObject().get("trackingId").getAsString().equalsIgnoreCase(trackingId)) {
                        return shipment.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
