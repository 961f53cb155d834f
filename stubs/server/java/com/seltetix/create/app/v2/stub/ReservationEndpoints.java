package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's booking endpoints: the outlets of a booking type (the module with that
 * identifier), and table reservations, kept in memory; a booking for a past moment or for a time
 * the outlet is closed (outside its "opens"-"closes" hours) is refused with status "0".
 */
class ReservationEndpoints {

    static void register(final BackendStub stub) {
        final List<JsonObject> reservations = new ArrayList<>();

        stub.register("ModuleManagement/getOutletListing", request -> {
            JsonArray info = new JsonArray();
            for (JsonElement outlet : outlets(stub, BackendStub.text(request, "type"))) {
                JsonObject entry = new JsonObject();
                entry.add("id", outlet.getAsJsonObject().get("id"));
                entry.add("outletName", outlet.getAsJsonObject().get("outletName"));
                info.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "1");
            answer.add("info", info);
            return answer;
        });

        stub.register("ModuleManagement/submitReservationForm", request -> {
            JsonObject outlet = null;
            for (JsonElement candidate : outlets(stub, "reservation")) {
                if (candidate.getAsJsonObject().get("id").getAsString().equals(BackendStub.text(request, "contactus_id"))) {
                    outlet = candidate.getAsJsonObject();
                }
            }
            if (outlet == null) {
                return answer("0", "Please choose one of our outlets.");
            }
            String refusal = refusal(request, outlet, outlet.get("outletName").getAsString() + " is closed at that time");
            if (refusal != null) {
                return answer("0", refusal);
            }
            reservations.add(request);
            return answer("1", "Your table at " + outlet.get("outletName").getAsString() + " is booked for "
                    + BackendStub.text(request, "num_of_persons") + " on " + BackendStub.text(request, "date")
                    + " at " + BackendStub.text(request, "time") + ".");
        });
    }

    /** The outlets in the content of the first module with the identifier, or none. */
    static JsonArray outlets(BackendStub stub, String identifier) {
        JsonObject module = byIdentifier(stub, identifier);
        return module == null ? new JsonArray() : module.getAsJsonObject("content").getAsJsonArray("outlets");
    }

    static JsonObject byIdentifier(BackendStub stub, String identifier) {
        for (JsonElement module : stub.modules()) {
            if (module.getAsJsonObject().get("identifier").getAsString().equals(identifier)) {
                return module.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Why a booking of the request's "date" (yyyy-MM-dd) and "time" (HH:mm) cannot be taken where
     * the hours are those of "opens" and "closes", or null when it can.
     */
    static String refusal(JsonObject request, JsonObject hours, String closed) {
        LocalDateTime when;
        try {
            when = LocalDateTime.of(LocalDate.parse(BackendStub.text(request, "date")), LocalTime.parse(BackendStub.text(request, "time")));
        } catch (DateTimeParseException e) {
            return "Please give the date as yyyy-MM-dd and the time as HH:mm.";
        }
        if (!when.isAfter(LocalDateTime.now())) {
            return "That date and time are in the past.";
        }
        String opens = hours.get("opens").getAsString();
        String closes = hours.get("closes").getAsString();
        if (when.toLocalTime().isBefore(LocalTime.parse(opens)) || !when.toLocalTime().isBefore(LocalTime.parse(closes))) {
            return closed + ": we are open from " + opens + " to " + closes + ".";
        }
        return null;
    }

    static JsonObject answer(String status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }
}
