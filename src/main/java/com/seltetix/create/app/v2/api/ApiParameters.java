package com.seltetix.create.app.v2.api;

import android.content.Context;
import android.text.TextUtils;

import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The values and request maps that the backend calls are made with.
 */
public class ApiParameters {

    /** The app id that the start stored as "app_id". */
    public static String getAppId(Context context) {
        // The context is not read, so callers may pass null. The stored int goes as decimal text,
        // e.g. 42 becomes "42".
        return String.valueOf(SavedPreferences.getInstance().getIntValue("app_id"));
    }

    /** The signed-in user's id; "" when nobody is signed in. */
    public static String getAppUserId(Context context) {
        return SavedPreferences.getInstance().getStringValue("app_user_id");
    }

    /** The newsletter sign-up: the subscriber's name and e-mail address. */
    public static HashMap<String, String> getNewsLetterMap(Context context, String name, String email) {
        // All values are strings, so numbers and flags must be passed already as text.
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        params.put("name", name);
        params.put("email", email);
        return params;
    }

    /** The home layout that the app configuration names (7, 8, ...). */
    public static int getLayoutId(Context context) {
        return SavedPreferences.getInstance().getIntValue("layout_id");
    }

    /** The outlets of the booking type ("reservation", "appointment"). */
    public static HashMap<String, String> getReservationLocationMap(Context context, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        params.put("type", type);
        return params;
    }

    /** The car listing of one category of the current car module. */
    public static HashMap<String, String> getCarListingMap(Context context, String categoryId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        // Whatever module is current when this is called is sent, so set
        // GlobalSingleton.currentlyRelationId first. A null value is stored as it is, since
        // HashMap accepts it.
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("category_id", categoryId);
        return params;
    }

    /** The property listing of one category of the current real estate module. */
    public static HashMap<String, String> getPropertyListingMap(Context context, String categoryId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("category_id", categoryId);
        return params;
    }

    /**
     * A coupon code for the food order: the order's category ids (one per line), its sub total as
     * shown, the user's e-mail and the restaurant. The flag is not sent.
     */
    public static HashMap<String, String> getCouponMap(Context context, boolean flag, ArrayList<String> categoryIds, String subTotal,
                                                       String couponCode, String email, String relationId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        // Sent as one comma-separated string: ["3", "7"] becomes "3,7", an empty list gives "",
        // and a null list throws.
        params.put("category_ids", TextUtils.join(",", categoryIds));
        params.put("sub_total", subTotal);
        params.put("coupon_code", couponCode);
        params.put("email", email);
        params.put("relation_id", relationId);
        return params;
    }

    /** The signed-in user's details from the last food order at the restaurant. */
    public static HashMap<String, String> getFoodAutoFillAddressMap(String currentlyClicked, String appUserId, String relationId) {
        HashMap<String, String> params = new HashMap<>();
        // getAppId ignores its context, which is why null works here.
        params.put("application_id", getAppId(null));
        params.put("item_id", currentlyClicked);
        params.put("app_user_id", appUserId);
        params.put("relation_id", relationId);
        return params;
    }

    /** The request of one module entry: the current module, the entry's child view id and this device. */
    public static HashMap<String, String> getChildViewMap(Context context, String moduleViewId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("application_id", getAppId(context));
        params.put("relation_id", GlobalSingleton.currentlyRelationId);
        params.put("module_view_id", moduleViewId);
        params.put("device_id", Utility.getDeviceId(context));
        return params;
    }

    /**
     * The video service's query for a channel's videos: "live" or "completed" (eventType), at
     * most maxResults, from the page the token names ("" = the first).
     */
    public static HashMap<String, String> getYouTubeStreamMap(String developerKey, String channelId, String maxResults, String eventType, String pageToken) {
        HashMap<String, String> params = new HashMap<>();
        // This map goes to the video service, not the backend, so it carries no application_id.
        params.put("part", "snippet");
        // The search takes eventType only together with type "video".
        params.put("type", "video");
        // Newest videos first.
        params.put("order", "date");
        params.put("key", developerKey);
        params.put("channelId", channelId);
        params.put("maxResults", maxResults);
        params.put("eventType", eventType);
        // An empty token asks for the first page. Pass the next-page token of the previous answer
        // to go on.
        params.put("pageToken", pageToken);
        return params;
    }

    /** A check-in at a reward of the module open now ("0"), or its redeem ("1"). */
    public static HashMap<String, String> getCheckInMap(Context context, String checkInId, String deviceId, String isRedeem) {
        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", getAppId(context));
        map.put("relation_id", GlobalSingleton.currentlyRelationId);
        map.put("check_in_id", checkInId);
        // Here the caller supplies the device id, while getChildViewMap looks it up itself.
        map.put("device_id", deviceId);
        map.put("is_redeem", isRedeem);
        return map;
    }

    /** A star on a loyalty card of the module open now ("0"), or the full card's redeem ("1"). */
    public static HashMap<String, String> getQRCodeMap(Context context, String itemId, String deviceId, String isRedeem) {
        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", getAppId(context));
        map.put("relation_id", GlobalSingleton.currentlyRelationId);
        map.put("item_id", itemId);
        map.put("device_id", deviceId);
        map.put("is_redeem", isRedeem);
        return map;
    }

    /** The images of an e-store product. */
    public static HashMap<String, String> getEstoreProductImageMap(Context context, String productId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", getAppId(context));
        map.put("relation_id", GlobalSingleton.currentlyRelationId);
        map.put("product_id", productId);
        return map;
    }

    /** The addresses of the user's last e-store order. */
    public static HashMap<String, String> getEstoreAutoFillAddressMap(String productId, String appUserId, String appId) {
        HashMap<String, String> map = new HashMap<>();
        // The app id comes from the caller and no relation id is sent, unlike the other e-store
        // maps.
        map.put("application_id", appId);
        map.put("app_user_id", appUserId);
        map.put("product_id", productId);
        return map;
    }

    /** The e-store's payment accounts (PayPal business id, eGHL and 2C2P merchant). */
    public static HashMap<String, String> getMerchantAccountMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", getAppId(context));
        // The accounts belong to the current module, so the relation id must be set first.
        map.put("relation_id", GlobalSingleton.currentlyRelationId);
        return map;
    }
}
