/*
 * Keeps the app's settings in the private preferences file "jqt", reached through one shared
 * instance. Each getter falls back to "", 0 or false when the key is missing, and getToken builds
 * on getString to turn the stored JSON back into a LoginToken.
 */
package com.lordetor.buildcorp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordetor.buildcorp.JqtApplication;
import com.lordetor.buildcorp.model.LoginToken;

/**
 * The app's settings. The login token is kept as JSON under "user"; an empty "user" means no one
 * is logged in.
 */
public class SpUtil {

    private static final SpUtil INSTANCE = new SpUtil();

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched anew on every call rather than held in a field.
     */
    private SharedPreferences prefs() {
        return JqtApplication.getApplication().getSharedPreferences("jqt", Context.MODE_PRIVATE);
    }

    public LoginToken getToken() {
        String user = getString(Constants.KEY_USER);
        // This covers both a missing key and a cleared login, since getString returns "" for a
        // missing key.
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        return new Gson().fromJson(user, LoginToken.class);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply commits to memory at once, so the value can be read straight back, but writes it
        // to disk in the background.
        prefs().edit().putString(key, value).apply();
    }

    public int getInteger(String key) {
        return prefs().getInt(key, 0);
    }

    public void saveInteger(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
