/*
 * Stores and reads booleans and strings in one private preference file, common_sp, which is
 * fetched on each call. Writes use apply(), so later reads see the new value at once while the
 * disk write finishes in the background.
 */
package com.pelnemex.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain values in one shared preference file.
 */
public class SpUtils {

    private static final String FILE_NAME = "common_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when the key is not set.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }
}
