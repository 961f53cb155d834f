package com.seltetix.create.app.v2.api;

import android.content.Context;

import com.seltetix.create.app.v2.utility.SavedPreferences;

import java.util.HashMap;

/**
 * The values and request maps that the backend calls are made with.
 */
public class ApiParameters {

    /** The app id that the start stored as "app_id". */
    public static String getAppId(Context context) {
        return String.valueOf(SavedPreferences.getInstance().getIntValue("app_id"));
    }

    /** The newsletter sign-up: the subscriber's name and e-mail address. */
    public static HashMap<String, String> getNewsLetterMap(Context context, String name, String email) {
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
}
