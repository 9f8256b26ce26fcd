package com.obrirel.pe1.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (login state, mobile number, code, wallet, name) in one
 * SharedPreferences file. An unset string reads as "" and an unset boolean as false.
 */
public class AppPrefs {

    private static final String PREFS_NAME = "pe1_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringPref(String key, Context context) {
        return getPrefs(context).getString(key, "");
    }

    public static void putStringPref(String key, String value, Context context) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPref(String key, Context context) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void putBooleanPref(String key, boolean value, Context context) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
