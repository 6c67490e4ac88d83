/*
 * Keeps the installed package's version name and code, as read by loadVersionData(). Before that
 * call, or if the package lookup fails, they stay "" and 0.
 */
package com.pelnemex.common.business.api.domain;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and code of the installed package.
 */
public class Version {

    private String versionName = "";
    private long versionCode;

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    @SuppressWarnings("deprecation")
    public void loadVersionData(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            // The deprecated int versionCode, widened to long; it leaves out any major part of the
            // long version code.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
