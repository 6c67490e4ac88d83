package com.pelnemex.common.function;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.pelnemex.common.DeviceUtil;

public class DeviceInfoUtil {

    /**
     * The distribution channel is the "category" meta-data of the application, e.g. "chn-googleplay".
     */
    public static String getAppChannel(Context context) {
        return getAppMetaData(context, "category");
    }

    /**
     * The application meta-data value under key as a string, or null when there is none.
     */
    public static String getAppMetaData(Context context, String key) {
        // A null context gives null, the same as missing meta-data.
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the application declares none; non-string values such as
            // numbers come back in their string form.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }

    /**
     * The full screen size in pixels as "width*height".
     */
    public static String getDeviceResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // Real metrics include the system bars, unlike the resource metrics used as the
            // fallback.
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            // This fallback excludes the system bars, so the size can be smaller than the real
            // screen.
            dm = context.getResources().getDisplayMetrics();
        }
        // Example: "1080*2400".
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
