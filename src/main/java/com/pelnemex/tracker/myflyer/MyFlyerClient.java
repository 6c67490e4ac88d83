/*
 * Sends attribution requests to a tracking endpoint and turns the replies into callbacks. Client
 * info is POSTed as a JSON body to /attributions/client, and action events are POSTed to
 * /attributions/client/{id}, with the id taken from MyFlyerHelper's in-memory cached bean. The
 * send methods run on the calling thread and block on the HTTP call. The async variants hand them
 * to a thread pool: a pool named for this class for client info, the long pool for events. Every
 * parsed reply passes through dispatchResult, which maps it to onAttributed or onError.
 */
package com.pelnemex.tracker.myflyer;

import android.text.TextUtils;

import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.business.cache.CommonTestConfig;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.tracker.bean.AttributionResponse;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.HttpClientHelper;
import unnamed.PostRequestBuilder;

public class MyFlyerClient {

    public enum ActionEvent {
        activate, register, login, cart, checkout, purchase;

        public static ActionEvent[] allEvents() {
            // Returns the same six constants in declaration order, as a new array on each call.
            return new ActionEvent[]{activate, register, login, cart, checkout, purchase};
        }
    }

    public interface AttributionCallback {
        /**
         * @param data 响应中的 data, 可能为 null。
         */
        void onAttributed(AttributionResponse.DataBean data);

        /**
         * errorCode == "attribution_does_not_exist" 表示 attributionId 无效
         */
        void onError(String errorCode);
    }

    /**
     * 提交 client info, 并等待 attribution 结果（同步）。
     */
    public static void postAttribution(String paramJson, AttributionCallback callback) {
        sendAttribution(paramJson, callback);
    }

    /**
     * 提交 events, 并等待 attribution 结果（同步）。
     */
    public static void postEvent(ActionEvent actionEvent, Map<String, Object> data, AttributionCallback callback) {
        sendEventRequest(actionEvent, data, callback);
    }

    /**
     * Produces {"action": name} and adds a nested "data" object only when the map has entries,
     * e.g. purchase with an empty map gives {"action":"purchase"}. Any exception is logged and
     * gives null, which sendEventRequest reports as onError(null).
     */
    public static String buildEventJson(ActionEvent actionEvent, Map<String, Object> data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", actionEvent.name());

            // 追加自定义参数
            if (data != null && data.size() > 0) {
                JSONObject json = new JSONObject();
                Iterator<Map.Entry<String, Object>> iterator = data.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    json.put(entry.getKey(), entry.getValue());
                }
                jsonObject.put("data", json);
            }
            return jsonObject.toString();
        } catch (Exception e) {
            Logger.d("MyFlyerClient", "getParamJson fail:" + e.getMessage());
            return null;
        }
    }

    public static String buildUrl(String path) {
        // The path is appended to a fixed base URL, and the whole URL goes through
        // CommonTestConfig's replaceHost, so the host actually used depends on that config.
        return CommonTestConfig.urlPrefix().replaceHost("https://tracking.example/base/flyer" + path);
    }

    // 触发激活事件, 获取转化关系
    public static void activate(AttributionCallback callback) {
        // Sends no extra data and returns at once; the request runs later on the long pool.
        sendEventWithCallback(ActionEvent.activate, null, callback);
    }

    public static void postAttributionAsync(String paramJson, AttributionCallback callback) {
        submitAttributionAsync(paramJson, callback);
    }

    public static void submitAttributionAsync(String paramJson, AttributionCallback callback) {
        // Moves the blocking postAttribution off the caller's thread onto the pool ThreadManager
        // returns for the name "MyFlyerClient".
        ThreadManager.getSinglePool("MyFlyerClient").execute(new Runnable() {
            @Override
            public void run() {
                postAttribution(paramJson, callback);
            }
        });
    }

    public static void sendAttribution(String paramJson, AttributionCallback callback) {
        String responseBody = null;
        String url = buildUrl("/attributions/client");
        PostRequestBuilder request = HttpClientHelper.getInstance().post(url);
        request.content(paramJson);

        try {
            // Any failure in executing, reading or parsing lands in the catch and ends in
            // onError(null); the logged body is still null when the request itself failed.
            responseBody = request.build().execute().body().string();
            Gson gson = new Gson();
            // Gson returns null for an empty body, and dispatchResult turns that into
            // onError(null).
            AttributionResponse result = gson.fromJson(responseBody, AttributionResponse.class);
            Logger.d("MyFlyerClient", "postAttribution response: " + responseBody);
            dispatchResult(result, callback);
        } catch (Exception e) {
            Logger.e(e, "MyFlyerClient postAttribution fail: " + responseBody);
            if (callback != null) {
                callback.onError(null);
            }
        }
    }

    public static void sendEvent(ActionEvent actionEvent) {
        submitEventAsync(actionEvent, null, null);
    }

    public static void sendEventWithData(ActionEvent actionEvent, Map<String, Object> actionData) {
        submitEventAsync(actionEvent, actionData, null);
    }

    public static void sendEventWithCallback(ActionEvent actionEvent, Map<String, Object> actionData, AttributionCallback callback) {
        submitEventAsync(actionEvent, actionData, callback);
    }

    public static void submitEventAsync(ActionEvent actionEvent, Map<String, Object> actionData, AttributionCallback callback) {
        // Events use the long pool, not the named pool that client-info posts use.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                postEvent(actionEvent, actionData, callback);
            }
        });
    }

    public static void sendEventRequest(ActionEvent actionEvent, Map<String, Object> data, AttributionCallback callback) {
        // Without a cached bean holding a non-empty id, no request is made and the callback gets
        // onError(null), e.g. before MyFlyerHelper.start has loaded the stored bean.
        AttributionResponse.DataBean cached = MyFlyerHelper.getInstance().getCachedBean();
        if (cached == null || !cached.isIdValid()) {
            // attribution id 非法, 直接返回 null 表示无结果
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        String attributionId = cached.id;

        String paramJson = buildEventJson(actionEvent, data);
        if (TextUtils.isEmpty(paramJson)) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }

        Logger.d("MyFlyerClient", "postEvent action: " + paramJson);

        String responseBody = null;
        // The cached id becomes the last path segment, e.g. id "abc" posts to
        // .../attributions/client/abc.
        String url = buildUrl("/attributions/client/" + attributionId);
        PostRequestBuilder request = HttpClientHelper.getInstance().post(url);
        request.content(paramJson);

        try {
            responseBody = request.build().execute().body().string();
            Gson gson = new Gson();
            AttributionResponse result = gson.fromJson(responseBody, AttributionResponse.class);
            Logger.d("MyFlyerClient", "postEvent response: " + responseBody);
            dispatchResult(result, callback);
        } catch (Exception e) {
            Logger.e(e, "MyFlyerClient postEvent fail: " + responseBody);
            if (callback != null) {
                callback.onError(null);
            }
        }
    }

    /**
     * Both senders call this inside their try blocks, so an exception here or inside the callback
     * also ends in onError(null). Status 402 becomes "attribution_does_not_exist", which
     * MyFlyerHelper's listener uses to clear its stored id. Any other parsed reply, even one whose
     * status isRequestSuccess rejects, reaches onAttributed with data that may be null.
     */
    public static void dispatchResult(AttributionResponse result, AttributionCallback callback) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onError(null);
        } else if (result.status == 402) {
            callback.onError("attribution_does_not_exist");
        } else {
            callback.onAttributed(result.data);
        }
    }
}
