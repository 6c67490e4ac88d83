/*
 * Reads device and package facts from system services, settings and the package manager through
 * standalone static methods. The two device hashes share baseId(), which prefers the system
 * Android id; without one, it creates a random UUID once and keeps it in its own preference file,
 * so both hashes stay stable across launches. Most lookups that can fail return "", false or the
 * package name instead of throwing.
 */
package com.pelnemex.common;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.pelnemex.common.safe.MD5;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

/**
 * Device and package facts: ids, version, window size, process name, signing key.
 */
public class DeviceUtil {

    /**
     * Preference file and key for the fallback UUID made in baseId(); clearing app data removes
     * it, so a new UUID is made on the next call.
     */
    private static final String PREFS = "device_util";
    private static final String KEY_UUID = "device_uuid";

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null; it becomes "" so that baseId() can test it with
        // isEmpty.
        return id == null ? "" : id;
    }

    /**
     * The IMEI where the system still gives it (below Android 10, with READ_PHONE_STATE); "" otherwise.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        // From Android 10 (Q) ordinary apps can no longer read the IMEI, and without the
        // permission the call throws a SecurityException, so both cases return early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || PermissionsChecker.lacksPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The telephony service can be absent, and getDeviceId can itself return null; both
            // give "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the Android id, or of an id kept in preferences when the system gives none.
     */
    public static String getDeviceSerial(Context context) {
        return MD5.getMD5(baseId(context));
    }

    /**
     * The device hash the servers key per-device data on: MD5 of the base id with brand and model.
     */
    public static String getNewDeviceId(Context context) {
        // Brand and model are appended before hashing, so this differs from getDeviceSerial on the
        // same device; e.g. base id a1b2 with brand X and model Y hashes "a1b2XY".
        return MD5.getMD5(baseId(context) + Build.BRAND + Build.MODEL);
    }

    /**
     * synchronized so that two first calls without an Android id cannot each create and store a
     * different UUID; check, create and save run as one step.
     */
    private static synchronized String baseId(Context context) {
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        // Only the first call that finds no stored id creates one; later calls read it back, since
        // apply() updates the in-memory preferences at once.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is optional in the manifest, so null becomes "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getAppProcessName(Context context) {
        // Application.getProcessName exists only from API 28 (P); on older systems, or when it
        // returns empty, the running-process list is scanned for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, which is checked before iterating.
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Last resort when no entry matches this pid: the package name, which is the default name
        // of the main process.
        return context.getPackageName();
    }

    /**
     * True when the package is signed with an Android debug key.
     */
    @SuppressWarnings("deprecation")
    public static boolean isDevKeySignature(Context context) {
        try {
            // GET_SIGNATURES is deprecated but still returns the signing certificates, each of
            // which is parsed as X.509 to read its subject.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (Signature signature : info.signatures) {
                X509Certificate cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
                // The SDK debug keystore's certificate has this CN in its subject; any single
                // matching certificate makes the result true.
                if (cert.getSubjectX500Principal().getName().contains("CN=Android Debug")) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no certificate matches, there are no signatures, or parsing or the package
        // lookup threw.
        return false;
    }

    /**
     * True on Huawei's EMUI, which reports its version in ro.build.version.emui.
     */
    public static boolean isEMUI() {
        try {
            // SystemProperties is a hidden platform class, so it is reached through reflection;
            // any reflective failure gives false.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // The second argument is the default returned when the property is unset, so an empty
            // result means the property is absent.
            String emui = (String) get.invoke(null, "ro.build.version.emui", "");
            return !TextUtils.isEmpty(emui);
        } catch (Exception e) {
            return false;
        }
    }
}
