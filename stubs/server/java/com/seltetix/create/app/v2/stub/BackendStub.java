package com.seltetix.create.app.v2.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (a server this machine cannot reach): a small HTTP server on the
 * loopback address that answers every endpoint ApiClient calls (POST /api/{Group}/{method} with a
 * JSON body). The content (app configuration, modules and each module's items) comes from a JSON
 * file, stubs/server/content.json unless the system property stub.content names another; what the
 * app changes (users, subscribers, ...) is kept in memory. Every answer is computed from the
 * content and the request.
 */
public class BackendStub {

    private static final Gson GSON = new Gson();

    final JsonObject content;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    /** One endpoint: the answer to a request body, or a StubException for a refused request. */
    interface Endpoint {
        Object answer(JsonObject request) throws StubException;
    }

    /** A refused request: the HTTP status and the message the app gets. */
    static class StubException extends Exception {
        final int status;

        StubException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private BackendStub(int port, JsonObject content) throws IOException {
        this.content = content;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
        AppEndpoints.register(this);
        SettingEndpoints.register(this);
        CarEndpoints.register(this);
        RealEstateEndpoints.register(this);
        FoodEndpoints.register(this);
        AboutUsEndpoints.register(this);
        EventEndpoints.register(this);
        GalleryEndpoints.register(this);
        ChildViewEndpoints.register(this);
        ReservationEndpoints.register(this);
        AppointmentEndpoints.register(this);
        ContactUsEndpoints.register(this);
        DpexEndpoints.register(this);
        GetAQuoteEndpoints.register(this);
        NewsEndpoints.register(this);
        LiveStreamingEndpoints.register(this);
        RewardEndpoints.register(this);
        TellAFriendEndpoints.register(this);
        NewsLetterEndpoints.register(this);
        SocialWebLinkEndpoints.register(this);
        EstoreEndpoints.register(this);
        server.start();
    }

    /** Starts the stand-in on the port (0 = any free port) with the content file. */
    public static BackendStub start(int port) throws IOException {
        return start(port, System.getProperty("stub.content", "stubs/server/content.json"));
    }

    public static BackendStub start(int port, String file) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            return new BackendStub(port, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The endpoint registered for the path, for one that adds to its answer. */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** The module of the content with this relation id. */
    JsonObject module(String relationId) throws StubException {
        for (JsonElement module : content.getAsJsonArray("modules")) {
            if (module.getAsJsonObject().get("relationId").getAsString().equals(relationId)) {
                return module.getAsJsonObject();
            }
        }
        throw new StubException(404, "No module " + relationId);
    }

    JsonArray modules() {
        return content.getAsJsonArray("modules");
    }

    static String text(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        int status = 200;
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new StubException(404, "No endpoint " + path);
            }
            synchronized (this) {
                answer = GSON.toJson(endpoint.answer(request));
            }
        } catch (StubException e) {
            status = e.status;
            answer = e.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
