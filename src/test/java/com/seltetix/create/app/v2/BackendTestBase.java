package com.seltetix.create.app.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;
import com.seltetix.create.app.v2.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs each test against a fresh backend stand-in serving the shipped content, and starts the app
 * the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    protected BackendStub stub;

    @Before
    public void startBackend() throws Exception {
        // A fresh stub per test, so one test's content edits never reach the next.
        stub = BackendStub.start(0, contentFile());
        ApiClient.baseUrl = stub.baseUrl();
        // The live-streaming calls use their own base URL, so both must point at the stub.
        ApiClient.YoutubeLiveManagement.baseUrl = stub.baseUrl() + "YouTube/";
    }

    @After
    public void stopBackend() {
        // answers still on their way belong to this test: they arrive here, not in the next test
        waitForAnswers();
        stub.stop();
        // Cleared, so the next test's URLs never mix with this one's.
        ApiClient.baseUrl = null;
        ApiClient.YoutubeLiveManagement.baseUrl = null;
    }

    protected String contentFile() {
        return "stubs/server/content.json";
    }

    /** Serves another content file from now on. */
    protected void useContent(String file) throws Exception {
        // The old stub is stopped before the new one starts.
        stub.stop();
        stub = BackendStub.start(0, file);
        ApiClient.baseUrl = stub.baseUrl();
        ApiClient.YoutubeLiveManagement.baseUrl = stub.baseUrl() + "YouTube/";
    }

    /** Serves a copy of the shipped content, edited first. */
    protected void useEditedContent(Consumer<JsonObject> edit) throws Exception {
        useEditedContent(contentFile(), edit);
    }

    /** Serves a copy of this content file, edited first. */
    protected void useEditedContent(String contentFile, Consumer<JsonObject> edit) throws Exception {
        JsonObject content = content(contentFile);
        edit.accept(content);
        File file = File.createTempFile("content", ".json");
        // Deleted when the JVM exits, not after the test.
        file.deleteOnExit();
        // Written as UTF-8 to match the reading in content().
        Files.write(file.toPath(), content.toString().getBytes(StandardCharsets.UTF_8));
        useContent(file.getPath());
    }

    /** A content file as JSON. */
    protected static JsonObject content(String file) throws Exception {
        // A relative path resolves against the working directory.
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The content's module with this relation id. */
    protected static JsonObject module(JsonObject content, String relationId) {
        for (JsonElement module : content.getAsJsonArray("modules")) {
            // Every module must have a relationId, or this throws; null is returned when none
            // matches.
            if (module.getAsJsonObject().get("relationId").getAsString().equals(relationId)) {
                return module.getAsJsonObject();
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds: backend answers arrive from another thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the main-thread tasks posted so far, so the condition sees handled answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short sleep lets the backend threads progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every backend call made so far has been answered and its answer handled. */
    protected static void waitForAnswers() {
        ThreadPoolExecutor calls;
        try {
            // Reaches the private EXECUTOR field by name; renaming it makes every test fail here.
            Field executor = ApiClient.class.getDeclaredField("EXECUTOR");
            executor.setAccessible(true);
            calls = (ThreadPoolExecutor) executor.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // a call handed to the pool a moment ago may not count as active yet: no call for 50 ms
        long[] idleSince = {0};
        waitFor(() -> {
            // Any active call restarts the quiet period.
            if (calls.getActiveCount() != 0) {
                idleSince[0] = 0;
                return false;
            }
            if (idleSince[0] == 0) {
                idleSince[0] = System.currentTimeMillis();
            }
            // Idle first seen at 1000 ms: a check at 1030 is false, one at 1050 is true.
            return System.currentTimeMillis() - idleSince[0] >= 50;
        });
    }

    /** Starts the launcher, waits for the configuration and opens the home screen it starts. */
    protected Activity startApp() {
        final HomeSelectorActivity launcher = Robolectric.buildActivity(HomeSelectorActivity.class).setup().get();
        // The launcher finishes once it has started a home screen.
        waitFor(launcher::isFinishing);
        // Null when the launcher started nothing, and open then throws.
        return open(shadowOf(launcher).getNextStartedActivity());
    }

    /** Builds and shows the screen that the intent names. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) {
        try {
            // The intent must name an explicit component class.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
