/*
 * Wraps one private SharedPreferences file, "z_account", behind a lazy singleton. The preferences
 * and a single shared editor are static and set up from the first non-null context passed to
 * getInstance. Writes go through apply and are saved in the background. Calls with an empty key
 * are ignored, and reads return null or the default.
 */
package com.landeza.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Cache {
    /**
     * Stays null until getInstance gets a non-null context, and every put and get quietly does
     * nothing until then.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static Cache cache;

    public static Cache getInstance(Context context) {
        if (cache == null) {
            cache = new Cache();
        }
        // Runs on every call, but only the first non-null context ever sets the fields.
        init(context);
        return cache;
    }

    private static void init(Context context) {
        if (context == null) {
            return;
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences("z_account",
                    Context.MODE_PRIVATE);
        }
        if (editor == null) {
            // One editor is reused for every put from here on.
            editor = preferences.edit();
            editor.apply();
        }

    }

    private Cache() {
    }


    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putString(key, value);
            editor.apply();
        }
    }

    public void put(String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public void put(String key, Long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (editor != null) {
            // Unboxes value, so a null Long throws NullPointerException.
            editor.putLong(key, value);
            editor.apply();
        }
    }

    public String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Returns null both for a missing key and when no context has been given yet.
        return preferences != null ? preferences.getString(key, null) : null;
    }

    public Long get(String key, Long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        // Once the preferences exist, a null defaultValue is unboxed and throws
        // NullPointerException.
        return preferences != null ? preferences.getLong(key, defaultValue) : defaultValue;
    }

    public boolean get(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
    }
}
