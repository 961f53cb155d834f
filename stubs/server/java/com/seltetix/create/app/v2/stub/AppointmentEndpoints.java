package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's appointment requests, kept in memory: one for a past moment or outside the
 * appointment module's "opens"-"closes" hours is refused with status "0".
 */
class AppointmentEndpoints {

    static void register(final BackendStub stub) {
        final List<JsonObject> appointments = new ArrayList<>();

        stub.register("ModuleManagement/submitAppointmentForm", request -> {
            JsonObject module = ReservationEndpoints.byIdentifier(stub, "appointment");
            if (module == null) {
                throw new BackendStub.StubException(404, "No appointment module");
            }
            String refusal = ReservationEndpoints.refusal(request, module.getAsJsonObject("content"), "We see no visitors at that time");
            if (refusal != null) {
                return ReservationEndpoints.answer("0", refusal);
            }
            appointments.add(request);
            return ReservationEndpoints.answer("1", "Thank you, " + BackendStub.text(request, "name")
                    + ". We will see you on " + BackendStub.text(request, "date") + " at " + BackendStub.text(request, "time") + ".");
        });
    }
}
