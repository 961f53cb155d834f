package com.seltetix.create.app.v2.api;

import android.content.Context;

import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.HashMap;

/**
 * The values and request maps that the backend calls are made with.
 */
public class ApiParameters {

    /** The app id that the start stored as "app_id". */
    public static String getAppId(Context context) {
        return String.valueOf(SavedPreferences.getInstance().getIntValue("app_id"));
    }

    /** The home layout that the app configuration names (7, 8, ...). */
    public static int getLayoutId(Context context) {
        return SavedPreferences.getInstance().getIntValue("layout_id");
    }

    /** One entry (child view) of the module open now, with this device's progress on it. */
    public static HashMap<String, String> getChildViewMap(Context context, String childViewId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", getAppId(context));
        map.put("relation_id", GlobalSingleton.currentlyRelationId);
        map.put("child_view_id", childViewId);
        map.put("device_id", Utility.getDeviceId(context));
        return map;
    }

    /** A check-in at a reward of the module open now ("0"), or its redeem ("1"). */
    public static HashMap<String, String> getCheckInMap(Context context, String checkInId, String deviceId, String isRedeem) {
        HashMap<String, String> map = new HashMap<>();
        map.put("application_id", getAppId(context));
        map.put("relation_id", GlobalSingleton.currentlyRelationId);
        map.put("check_in_id", checkInId);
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
}
