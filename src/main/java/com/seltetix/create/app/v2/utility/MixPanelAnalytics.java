package com.seltetix.create.app.v2.utility;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.seltetix.create.app.v2.CreateAppApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The analytics events the screens send through CreateAppApplication's Mixpanel instance.
 */
public class MixPanelAnalytics {

    /** The date sent with an event. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A password-reset request and the server's answer. */
    public static void submitForgotPasswordData(String email, String appName, String date, boolean success, String message) {
        track("Forgot Password", new String[]{"Email", email, "App Name", appName, "Date", date, "Message", message}, success);
    }

    /** A registration (or the log-in after it) and the server's answer. */
    public static void submitRegistrationData(String name, String appName, String email, String date, boolean success, String message) {
        track("Registration", new String[]{"Name", name, "App Name", appName, "Email", email, "Date", date, "Message", message}, success);
    }

    /** Sends the event with the name/value pairs and the success flag. */
    private static void track(String event, String[] pairs, boolean success) {
        MixpanelAPI mixpanel = CreateAppApplication.getMixPanelInstance();
        if (mixpanel == null) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) {
                properties.put(pairs[i], pairs[i + 1]);
            }
            properties.put("Success", success);
            mixpanel.track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
