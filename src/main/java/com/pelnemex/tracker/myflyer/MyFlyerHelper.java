/*
 * Keeps the app's attribution state in a singleton configured with a product id, an app type and a
 * result callback, holding the latest attribution bean in memory and in SharedPreferences. init
 * must run before start, because start reads the stored bean through the context that init sets.
 * When a stored id exists, start sends an activate event. Otherwise it builds a JSON of device
 * identifiers and OS and device details and posts it for attribution. Both paths reply through the
 * shared listener, which merges the reply with the cache, saves it and passes id, result and
 * success to the ResultCallback.
 */
package com.pelnemex.tracker.myflyer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.PermissionsChecker;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.api.domain.Meta;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.tracker.bean.AttributionResponse;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.DeviceIdHelper;

public class MyFlyerHelper {

    public final String logTag = "MyFlyerHelper";

    /**
     * requestPhoneInfoIfNeeded goes ahead only for SDK levels from M up to, but not including, Q.
     */
    public final int minSdk = Build.VERSION_CODES.M;
    public final int maxSdk = Build.VERSION_CODES.Q;

    public Application application;
    public Context context;
    public String productId;
    public String appType;
    public ResultCallback callback;
    /**
     * Set by start from SharedPreferences and replaced by the listener, which runs on the pool
     * thread that made the request.
     */
    public AttributionResponse.DataBean cachedBean;

    public final MyFlyerClient.AttributionCallback listener = new MyFlyerClient.AttributionCallback() {
        @Override
        public void onAttributed(AttributionResponse.DataBean data) {
            // A null data saves nothing and reports the current cached bean unchanged.
            AttributionResponse.DataBean cached = null;
            if (data == null) {
                cached = getCachedBean();
            } else {
                // fill missing with cached
                fillMissingFromCache(data);
                // 保存 attribution 结果到 SharedPreferences
                savePrefs(context, data);
                // 更新内存缓存
                cachedBean = data;
                cached = data;
            }
            callbackResult(cached);
        }

        @Override
        public void onError(String errorCode) {
            // The cached bean is reported first, and only then are the stored prefs cleared;
            // cachedBean in memory keeps its id until start next reads the cleared prefs.
            AttributionResponse.DataBean cached = getCachedBean();
            callbackResult(cached);

            // 使当前 attribution id 失效
            if ("attribution_does_not_exist".equals(errorCode)) {
                clearCache(context);
            }
        }
    };

    public static class SingletonHolder {
        /**
         * The holder creates the instance on the first getInstance call, and the instance keeps
         * the application context for the life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        public static final MyFlyerHelper INSTANCE = new MyFlyerHelper();
    }

    public static MyFlyerHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AttributionResponse.DataBean getCachedBean() {
        return cachedBean;
    }

    public MyFlyerHelper setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public MyFlyerHelper setAppType(String appType) {
        this.appType = appType;
        return this;
    }

    public MyFlyerHelper setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public MyFlyerHelper init(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
        // An appType set through setAppType before init wins. Otherwise the build-in app type from
        // AppConfig meta is used, and meta data is loaded from the context first if that value is
        // empty.
        if (TextUtils.isEmpty(appType)) {
            String buildInAppType = AppConfig.meta().getBuildInAppType();
            if (TextUtils.isEmpty(buildInAppType)) {
                Meta meta = AppConfig.meta();
                meta.loadMetaData(context);
                buildInAppType = meta.getBuildInAppType();
            }

            if (TextUtils.isEmpty(appType) && !TextUtils.isEmpty(buildInAppType)) {
                this.appType = buildInAppType;
            }
        }
        return this;
    }

    public void start() {
        // readCachePrefs returns a bean unless it throws, so the id check decides the path; a
        // fresh install gives a null id and state -1 and takes the phone-info path.
        cachedBean = readCachePrefs(context);
        if (cachedBean != null && cachedBean.isIdValid()) {
            // 触发激活事件
            MyFlyerClient.activate(listener);
        } else {
            // 无效的 attribution id, 直接拉取 phone info, 并做转化
            loadPhoneInfo();
        }
    }

    public void requestPhoneInfoIfNeeded() {
        if (context == null) {
            return;
        }
        int SDK_INT = Build.VERSION.SDK_INT;
        // e.g. SDK 28 goes on, while SDK 29 (Q) and SDK 22 return here.
        if (SDK_INT < minSdk || SDK_INT >= maxSdk) {
            return;
        }
        // Skips when attribution already succeeded, an OAID is already cached, READ_PHONE_STATE is
        // lacking or no product id is set.
        if (cachedBean != null && cachedBean.isAttributeSuccess()) {
            return;
        }
        if (!TextUtils.isEmpty(DeviceIdHelper.getCachedOaid())) {
            return;
        }
        if (PermissionsChecker.lacksPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        if (TextUtils.isEmpty(productId)) {
            return;
        }

        // 重新拉取 phone info, 并做转化
        loadPhoneInfo();
    }

    public final void loadPhoneInfo() {
        // Collecting identifiers can wait up to six seconds for the OAID, so it runs on the long
        // pool and then hands the post on to the client's named pool.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(logTag, "loadPhoneInfo start");
                String infoJson = buildPhoneInfoJson(context, productId, appType);
                Logger.d(logTag, "loadPhoneInfo infoJson=" + infoJson);
                // 异步拉取
                MyFlyerClient.postAttributionAsync(infoJson, listener);
            }
        });
    }

    public final String buildPhoneInfoJson(Context context, String productId, String appType) {
        String hash = DeviceUtil.getDeviceSerial(context);
        // Waits at most six seconds for the OAID.
        String oaid = DeviceIdHelper.fetchOaid(context, 6L, TimeUnit.SECONDS);
        String imei = DeviceUtil.getIMEI(context);
        String androidId = DeviceUtil.getAndroidId(context);
        String webUa = DeviceIdHelper.getUserAgent(context);

        try {
            JSONObject identifierJson = new JSONObject();
            identifierJson.put("imei", imei);
            identifierJson.put("oaid", oaid);
            identifierJson.put("android_id", androidId);
            identifierJson.put("ua", webUa);
            // mac and idfa are always sent as empty strings.
            identifierJson.put("mac", "");
            identifierJson.put("idfa", "");

            JSONObject osJson = new JSONObject();
            osJson.put("version", Build.VERSION.RELEASE);
            osJson.put("lang", LocalEnvUtil.getLocalLanguageCountry());
            osJson.put("type", "1");

            JSONObject deviceJson = new JSONObject();
            deviceJson.put("hash", hash);
            deviceJson.put("brand", Build.BRAND);
            deviceJson.put("model", Build.MODEL);

            JSONObject json = new JSONObject();
            json.put("proid", productId);
            json.put("apptype", appType);
            json.put("identifier", identifierJson);
            json.put("os", osJson);
            json.put("device", deviceJson);

            return json.toString();
        } catch (Exception e) {
            Logger.e(e, "MyFlyerHelper loadPhoneInfo fail");
            return null;
        }
    }

    /**
     * The same file name and keys are used by readCachePrefs, savePrefs and clearCache.
     */
    public final String prefsName = "MyflyerConfig";
    public final String idCacheKey = "AttributionIdCache";
    public final String resultCacheKey = "AttributionResultCache";
    public final String stateCacheKey = "AttributionStateCache";

    /**
     * 从 SharedPreferences 读取缓存的 attribution 结果
     */
    public final AttributionResponse.DataBean readCachePrefs(Context context) {
        try {
            // 读取 SharedPreferences
            SharedPreferences preferences = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
            String id = preferences.getString(idCacheKey, null);
            String result = preferences.getString(resultCacheKey, null);
            // A missing state reads as -1, which isStateSuccess treats as not successful.
            int state = preferences.getInt(stateCacheKey, -1);
            return new AttributionResponse.DataBean(id, result, state);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void savePrefs(Context context, AttributionResponse.DataBean data) {
        // Beans without an id are never stored, so the id key is written only with a non-empty
        // value.
        if (data == null || TextUtils.isEmpty(data.id)) {
            return;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(idCacheKey, data.id);
            editor.putString(resultCacheKey, data.result);
            editor.putInt(stateCacheKey, data.state);
            // apply writes to disk asynchronously, so the stored state may lag the in-memory bean
            // for a short time.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void clearCache(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // id and result are set to null but state is kept, so the next readCachePrefs gives a
            // bean with a null id and start takes the phone-info path.
            editor.putString(idCacheKey, null);
            editor.putString(resultCacheKey, null);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果新结果的 id 无效, 则使用缓存的 id
     */
    public final void fillMissingFromCache(AttributionResponse.DataBean data) {
        if (data == null || data.isIdValid()) {
            return;
        }
        AttributionResponse.DataBean cached = getCachedBean();
        if (cached == null) {
            return;
        }

        // Only id and possibly state are filled from the cache, not result, e.g. reply id empty
        // with state 0 and cache id "abc" with state 1 give id "abc" and state 1.
        data.id = cached.id;
        // 新结果未成功而缓存成功时, 沿用缓存的 state
        if (!data.isStateSuccess() && cached.isStateSuccess()) {
            data.state = cached.state;
        }
    }

    /**
     * 回调结果
     */
    public final void callbackResult(AttributionResponse.DataBean data) {
        if (callback == null) {
            Logger.d(logTag, "callbackResult mCallback is null !!!");
            return;
        }
        // The bean's result string is passed as the callback's appType, and success comes from
        // isAttributeSuccess, so a null bean reports null, null and false.
        String id = data == null ? null : data.id;
        String appType = data == null ? null : data.result;
        boolean success = data != null && data.isAttributeSuccess();
        Logger.d(logTag, "callbackResult attributionId: " + id + ", appType: " + appType + ", success: " + success);
        callback.onResult(id, appType, success);
    }

    public interface ResultCallback {
        void onResult(String attributionId, String appType, boolean success);
    }

}
