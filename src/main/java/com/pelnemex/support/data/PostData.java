/*
 * Builds request payloads from app metadata and device locale and OS details: a string map for
 * feedback, a JSON string for a report over a time range, and a string map for update checks. Each
 * builder reads AppConfig meta and version data and LocalEnvUtil on every call, so nothing is kept
 * between calls. The two maps are LinkedHashMaps, so their keys come out in the order they were
 * put.
 */
package com.pelnemex.support.data;

import android.content.Context;
import android.os.Build;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.LanguageMap;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.function.DeviceInfoUtil;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProductNameHelper;

public class PostData {

    public static Map<String, String> getFeedbackData(Context context, String contact, String content, boolean isPre) {
        // pro_language holds the name LanguageMap gives for the default locale's bare language
        // code, while os_language holds LocalEnvUtil's language-country string, so the two keys
        // can differ.
        String language = LanguageMap.getLangName(Locale.getDefault().getLanguage());
        Map<String, String> map = new LinkedHashMap<>();
        map.put("pro_id", AppConfig.meta().getProId());
        map.put("pro_name", ProductNameHelper.getProductName(AppConfig.meta().getProId()));
        map.put("pro_version", getAppVersion());
        map.put("pro_language", language);
        map.put("os_version", getOsVersion());
        map.put("os_language", LocalEnvUtil.getLocalLanguageCountry());
        map.put("os_resolution", DeviceInfoUtil.getDeviceResolution(context));
        map.put("contact", contact);
        // type is "0" when isPre is true and "1" otherwise, while feedback_type is always "1"
        // here.
        map.put("type", isPre ? "0" : "1");
        map.put("feedback_type", "1");
        map.put("description", content);
        return map;
    }

    //get full version ("v" + version name + build date)
    private static String getAppVersion() {
        // Version name and build date are joined with no separator after the "v", e.g. name "N"
        // and build date "D" give "vND".
        return "v" + AppConfig.version().getVersionName() + AppConfig.meta().getBuildDate();
    }

    private static String getOsVersion() {
        // e.g. a release string of "10" gives "Android 10".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getReportData(Context context, long startTime, long endTime) {
        try {
            JSONObject json = new JSONObject();
            json.put("platform", "android");
            json.put("product_id", AppConfig.meta().getProId());
            json.put("device_hash", DeviceUtil.getNewDeviceId(context));
            // user_id and device_id go out as the number 0 and email as an empty string, so the
            // device is identified through device_hash.
            json.put("user_id", 0);
            json.put("device_id", 0);
            json.put("email", "");
            json.put("apptype", AppConfig.meta().getAppType());
            json.put("start_time", startTime);
            json.put("end_time", endTime);
            json.put("app_version", getAppVersion());
            json.put("os_version", getOsVersion());
            json.put("os_language", LocalEnvUtil.getLocalLanguageCountry());
            // ui_language_code is the same language-country string converted by
            // LanguageMap.androidLCToServerLC into the server's code.
            json.put("ui_language_code", LanguageMap.androidLCToServerLC(LocalEnvUtil.getLocalLanguageCountry()));
            json.put("device_brand", Build.BRAND);
            json.put("device_model", Build.MODEL);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, String> getUpdateData() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("product_id", AppConfig.meta().getProId());
        map.put("apptype", AppConfig.meta().getAppType());
        // Uses the same server language conversion as the report's ui_language_code.
        map.put("language", LanguageMap.androidLCToServerLC(LocalEnvUtil.getLocalLanguageCountry()));
        map.put("version", AppConfig.version().getVersionName());
        map.put("platform", "android");
        return map;
    }
}
