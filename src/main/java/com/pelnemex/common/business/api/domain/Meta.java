package com.pelnemex.common.business.api.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnemex.common.function.DeviceInfoUtil;

/**
 * Build facts from the manifest (debuggable flag, "category" channel as built-in app type,
 * "build_date" meta-data) and the ids set at run time. The app type from attribution and the
 * attribution id are kept in preferences.
 */
public class Meta {

    private static final String PREFS = "app_meta";
    private static final String KEY_APP_TYPE = "app_type";
    private static final String KEY_ATTRIBUTION_ID = "self_attribution_id";

    private Context context;
    /**
     * Kept in memory only, and null until updateProId.
     */
    private String proId;
    private String appType;
    private String buildInAppType;
    private String buildDate = "";
    private boolean debug;

    public void loadMetaData(Context context) {
        // Keeps the application context, so the static config holds no activity.
        this.context = context.getApplicationContext();
        ApplicationInfo info = context.getApplicationInfo();
        // Comes from the build's android:debuggable, not from the signing key.
        debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        buildInAppType = DeviceInfoUtil.getAppChannel(context);
        String date = DeviceInfoUtil.getAppMetaData(context, "build_date");
        buildDate = date == null ? "" : date;
        // Restores the attribution type saved by updateAppType in an earlier launch.
        appType = prefs().getString(KEY_APP_TYPE, null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getProId() {
        return proId;
    }

    public void updateProId(String proId) {
        this.proId = proId;
    }

    /**
     * The app type from attribution; the built-in one until attribution gives one.
     */
    public String getAppType() {
        // An empty stored value counts as unset, so updateAppType("") falls back to the built-in
        // type.
        return TextUtils.isEmpty(appType) ? buildInAppType : appType;
    }

    public void updateAppType(String appType) {
        this.appType = appType;
        // Before loadMetaData there is no context. The value then lives in memory only and is lost
        // when the process ends.
        if (context != null) {
            prefs().edit().putString(KEY_APP_TYPE, appType).apply();
        }
    }

    public String getBuildInAppType() {
        return buildInAppType;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public boolean isDebug() {
        return debug;
    }

    public void saveSelfAttributionId(String attributionId) {
        if (context != null) {
            prefs().edit().putString(KEY_ATTRIBUTION_ID, attributionId).apply();
        }
    }

    public String getSelfAttributionId() {
        // Null before loadMetaData, or when nothing was saved.
        return context == null ? null : prefs().getString(KEY_ATTRIBUTION_ID, null);
    }
}
