/*
 * Saves a DistributionType across launches as its int value in a private preference file and maps
 * that int back to the matching type on read.
 */
package com.pelnemex.common.business.cache;

import android.content.Context;

import com.pelnemex.common.business.api.domain.Distribution.DistributionType;

/**
 * Values kept across launches.
 */
public class CommonCache {

    private static final String PREFS = "common_cache";
    private static final String KEY_DISTRIBUTION = "distribution_type";

    public static DistributionType getDistributionType(Context context) {
        // An unset key reads as 0; any stored value that no type reports from getValue() gives
        // null.
        int value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_DISTRIBUTION, 0);
        for (DistributionType type : DistributionType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * A null type is stored as 0, so the next read gives null unless some type's value is 0.
     */
    public static void saveDistributionType(Context context, DistributionType type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_DISTRIBUTION, type == null ? 0 : type.getValue()).apply();
    }
}
