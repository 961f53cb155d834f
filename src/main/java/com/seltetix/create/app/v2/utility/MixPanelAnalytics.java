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
        // A new formatter on each call because SimpleDateFormat keeps mutable state between calls
        // and is not safe to share across threads. Locale.US keeps the digits ASCII whatever the
        // device language is. The time is in the device's own time zone, so 3:05 pm is sent as
        // "15:05:00".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A password-reset request and the server's answer. */
    public static void submitForgotPasswordData(String email, String appName, String date, boolean success, String message) {
        // The event name and property keys are what events are grouped by in Mixpanel, so renaming
        // one starts a separate series.
        track("Forgot Password", new String[]{"Email", email, "App Name", appName, "Date", date, "Message", message}, success);
    }

    /** A registration (or the log-in after it) and the server's answer. */
    public static void submitRegistrationData(String name, String appName, String email, String date, boolean success, String message) {
        track("Registration", new String[]{"Name", name, "App Name", appName, "Email", email, "Date", date, "Message", message}, success);
    }

    /** A food order placed (or refused) and its grand total. */
    public static void submitFoodPlaceOrderData(String orderNumber, String appName, String grandTotal, String date, boolean success, String message) {
        track("Food Place Order", new String[]{"Order Number", orderNumber, "App Name", appName, "Grand Total", grandTotal, "Date", date, "Message", message}, success);
    }

    /** A dish taken out of the food order. */
    public static void submitFoodRemoveData(String itemName, String appName, String price, String date, boolean success, String message) {
        track("Food Remove Item", new String[]{"Item", itemName, "App Name", appName, "Price", price, "Date", date, "Message", message}, success);
    }

    /** A product put into the e-store cart. */
    public static void submitEStoreATCData(String productName, String appName, String price, String date, boolean success, String message) {
        track("E-Store Add To Cart", new String[]{"Product", productName, "App Name", appName, "Price", price, "Date", date, "Message", message}, success);
    }

    /** An e-store order placed (or refused) and its total. */
    public static void submitEStorePlaceOrderData(String orderId, String appName, String total, String date, boolean success, String message) {
        track("E-Store Place Order", new String[]{"Order Id", orderId, "App Name", appName, "Total", total, "Date", date, "Message", message}, success);
    }

    /** The checkout's "edit" back to the cart. */
    public static void submitEditCartData(String appName, String date, boolean success, String message) {
        track("E-Store Edit Cart", new String[]{"App Name", appName, "Date", date, "Message", message}, success);
    }

    /** Sends the event with the name/value pairs and the success flag. */
    private static void track(String event, String[] pairs, boolean success) {
        // Before the application has an instance, the event is dropped without any error.
        MixpanelAPI mixpanel = CreateAppApplication.getMixPanelInstance();
        if (mixpanel == null) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            // The array alternates key, value, key, value. An odd length throws
            // ArrayIndexOutOfBoundsException on the last key. A null value leaves that property
            // out of the event.
            for (int i = 0; i < pairs.length; i += 2) {
                properties.put(pairs[i], pairs[i + 1]);
            }
            // Put after the pairs, so it overrides a pair that is also named "Success".
            properties.put("Success", success);
            mixpanel.track(event, properties);
        } catch (JSONException e) {
            // The event is not sent when building its properties fails.
            e.printStackTrace();
        }
    }
}
