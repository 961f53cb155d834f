package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (app id, signed-in user, the module opened last), kept in the
 * platform's shared preferences.
 */
public class SavedPreferences {

    /**
     * This is null until init runs, so getInstance() before then returns null.
     */
    private static SavedPreferences instance;
    private final SharedPreferences preferences;

    private SavedPreferences(Context context) {
        // Renaming the file loses every stored value. MODE_PRIVATE keeps the file readable by this
        // app only.
        preferences = context.getSharedPreferences("create_app_preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance. Older instances read the same file, so they keep seeing
        // the same values.
        instance = new SavedPreferences(context);
    }

    public static SavedPreferences getInstance() {
        return instance;
    }

    /** The stored text, or "" when there is none. */
    public String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public void saveStringValue(String value, String key) {
        // apply() writes to disk in the background. Reads through this object see the new value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    /** The user's name as last stored under "name"; "" when none is. */
    public String getUserName() {
        return getStringValue("name");
    }

    /** The user's contact number as last stored under "contact_number"; "" when none is. */
    public String getUserContact() {
        return getStringValue("contact_number");
    }

    /** The user's address as last stored under "address"; "" when none is. */
    public String getUserAddress() {
        return getStringValue("address");
    }

    public void removeValue(String key) {
        preferences.edit().remove(key).apply();
    }

    /** The signed-in user's e-mail; "" for a guest. */
    public String getUserEmail() {
        return getStringValue("email");
    }

    public int getIntValue(String key) {
        // A missing key reads as 0, so it cannot be told apart from a stored 0.
        return preferences.getInt(key, 0);
    }

    public void saveIntValue(int value, String key) {
        preferences.edit().putInt(key, value).apply();
    }
}
