package com.seltetix.create.app.v2.stub;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The stand-in's newsletter endpoint: subscribes a name and e-mail address, and refuses an
 * address that is already subscribed.
 */
class NewsLetterEndpoints {

    static void register(BackendStub stub) {
        final Set<String> subscribers = new HashSet<>();
        stub.register("ModuleManagement/insertNewsLetter", request -> {
            String email = BackendStub.text(request, "email").trim();
            JsonObject answer = new JsonObject();
            if (!subscribers.add(email.toLowerCase(Locale.ROOT))) {
                answer.addProperty("status", "0");
                answer.addProperty("error", email + " is already subscribed to the newsletter.");
            } else {
                answer.addProperty("status", "1");
                answer.addProperty("message", "Thank you, " + BackendStub.text(request, "name") + ": " + email + " is now subscribed to the newsletter.");
            }
            return answer;
        });
    }
}
