/*
 * Typed reads and writes in the shared preference file named by the group, through one shared
 * instance; each put is its own edit, saved with apply.
 */
package com.pelnemex.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values by group; each group is a shared preference file. attachContext must run first.
 */
public class PreferenceUtil {

    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private Context context;

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    public void attachContext(Context context) {
        // Only the application context is kept, so the singleton holds no Activity; before this
        // runs, sp() fails on the null context.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences sp(String group) {
        return context.getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public String getString(String group, String key, String defValue) {
        return sp(group).getString(key, defValue);
    }

    public int getInt(String group, String key, int defValue) {
        return sp(group).getInt(key, defValue);
    }

    public boolean getBoolean(String group, String key, boolean defValue) {
        return sp(group).getBoolean(key, defValue);
    }

    public void putString(String group, String key, String value) {
        // apply updates memory at once, so a following get sees the value, and writes to disk in
        // the background.
        sp(group).edit().putString(key, value).apply();
    }

    public void putInt(String group, String key, int value) {
        sp(group).edit().putInt(key, value).apply();
    }

    public void putBoolean(String group, String key, boolean value) {
        sp(group).edit().putBoolean(key, value).apply();
    }
}
