/*
 * Resolves an app channel (apptype) for a listener and reports install and order conversion events
 * to an analytics endpoint. loadAdvertiseInfo first reads a JSON bean cached in SharedPreferences
 * under "advertise_info". If that bean has no track_info, requestTrackInfo fetches a new one on an
 * io thread, the bean is cached when it carries track_info, and sendInstallTrack sends an install
 * event. The cached bean is the state shared with sendOrderTrack, which sends order events only
 * once track_info has been stored. Both events decode track_info from Base64 JSON into request
 * parameters and then add device fields.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.SpUtils;
import com.pelnemex.common.business.cache.CommonTestConfig;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.tracker.bean.AdvertiseInfo;
import com.google.gson.Gson;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class AdvertiseTracker {
    public static AdvertiseTracker instance = null;
    public String tag = "AdvertiseTrackHelper";

    /**
     * Checks instance before and after taking the class lock, so only early callers synchronize,
     * and a thread that waited on the lock reuses the object the first thread created.
     */
    public static AdvertiseTracker getInstance() {
        if (instance == null) {
            synchronized (AdvertiseTracker.class) {
                if (instance == null)
                    instance = new AdvertiseTracker();
            }
        }
        return instance;
    }

    /**
     * A cached bean with track_info calls changeAppChannel from subscribe and completes without
     * emitting, so the map and consumers never run and no install event is sent again. A fresh
     * fetch emits the parsed AdvertiseInfo or the caught Exception, and any null or failed result
     * reaches the listener as a null appType. The returned Disposable can cancel the chain.
     */
    public Disposable loadAdvertiseInfo(final Context context, final ChannelChangeListener listener) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> observer) throws Exception {
                // Gson returns null for a null JSON string, which falls to the fetch branch;
                // malformed JSON throws and ends in the error consumer with a null appType.
                String advertiseInfo = SpUtils.getString(context, "advertise_info");
                AdvertiseInfo.AdvertiseBean sourceBean = new Gson().fromJson(advertiseInfo, AdvertiseInfo.AdvertiseBean.class);
                // Cached track info is reused; otherwise it is fetched from the server
                if (sourceBean != null && !TextUtils.isEmpty(sourceBean.track_info)) {
                    changeAppChannel(listener, sourceBean.apptype);
                    observer.onComplete();
                } else {
                    // requestTrackInfo does not throw; it returns either its parsed result or the
                    // Exception it caught, and either one is emitted as an item.
                    Object info = requestTrackInfo(context);
                    observer.onNext(info);
                }
            }
        }).map(new Function<Object, AdvertiseInfo.AdvertiseBean>() {
            @Override
            public AdvertiseInfo.AdvertiseBean apply(Object obj) throws Exception {
                // Anything other than an AdvertiseInfo, such as an Exception returned by
                // requestTrackInfo, maps to null.
                if (obj instanceof AdvertiseInfo) {
                    AdvertiseInfo info = (AdvertiseInfo) obj;
                    // Only a bean with non-empty track_info is cached, so a response without it
                    // leads to a new fetch on the next call.
                    if (info.data != null && !TextUtils.isEmpty(info.data.track_info)) {
                        Gson gson = new Gson();
                        String json = gson.toJson(info.data);
                        SpUtils.putString(context, "advertise_info", json);
                    }
                    return info.data;
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<AdvertiseInfo.AdvertiseBean>() {
                    @Override
                    public void accept(AdvertiseInfo.AdvertiseBean advertiseBean) {
                        if (advertiseBean == null) {
                            changeAppChannel(listener, null);
                        } else {
                            changeAppChannel(listener, advertiseBean.apptype);
                            // The install event follows each successful fetch; runs served from
                            // the cache never reach this line, so it is sent once per stored bean.
                            sendInstallTrack(context, advertiseBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        changeAppChannel(listener, null);
                    }
                });
    }

    /**
     * Runs sendOrderTrack on an io thread. sendOrderTrack catches its own exceptions, and the
     * empty consumers ignore both completion and errors, so the caller is never told whether the
     * order was reported.
     */
    public Disposable reportOrderAsync(final Context context, final String orderNumber, final String productId, final String productName) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> observer) throws Exception {
                        sendOrderTrack(context, orderNumber, productId, productName);
                        observer.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) { }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * appType may be null, meaning no channel was resolved; a null listener only gets the log
     * line.
     */
    public final void changeAppChannel(ChannelChangeListener listener, String appType) {
        Logger.d(tag, "changeAppChannel appType: " + appType);
        if (listener != null)
            listener.onAppTypeReceived(appType);
    }

    // Returns the parsed AdvertiseInfo, or the caught exception on failure
    public final Object requestTrackInfo(Context context) {
        try {
            String trackUrl = CommonTestConfig.urlPrefix().replaceHost("https://download.cdn.example/api/client/info");
            RequestBuilder requestBuilder = HttpClientHelper.getInstance().get(trackUrl);
            requestBuilder.addParam("ot", "3");
            requestBuilder.addParam("ov", Build.VERSION.RELEASE);
            // mt and ct each read the clock separately, so they can differ by a millisecond or so.
            requestBuilder.addParam("mt", String.valueOf(System.currentTimeMillis()));
            requestBuilder.addParam("ct", String.valueOf(System.currentTimeMillis()));
            requestBuilder.addParam("cl", LocalEnvUtil.getLocalLanguageCountry());
            requestBuilder.addParam("tz", LocalEnvUtil.getTimeZone());
            requestBuilder.addParam("sw", String.valueOf(DeviceUtil.getWindowWidth(context)));
            requestBuilder.addParam("sh", String.valueOf(DeviceUtil.getWindowHeight(context)));
            requestBuilder.addParam("pn", DeviceUtil.getAppProcessName(context));
            requestBuilder.addParam("cc", String.valueOf(Runtime.getRuntime().availableProcessors()));

            // execute() blocks, so this must stay on a background thread; a null body throws
            // NullPointerException, which the catch turns into a returned value.
            ResponseBody responseBody = requestBuilder.build().execute().body();
            Logger.d(tag, "getTrackInfo requestData = " + requestBuilder.getParams());
            String responseData = responseBody.string();
            Logger.d(tag, "getTrackInfo responseData = " + responseData);

            Gson gson = new Gson();
            // Gson returns null for an empty body, so the result can be null instead of an
            // AdvertiseInfo.
            return gson.fromJson(responseData, AdvertiseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning the exception rather than rethrowing it lets the caller emit it as a
            // normal item, which the map stage then treats as a missing bean.
            return e;
        }
    }

    /**
     * track_info holds Base64-encoded JSON whose keys become the request parameters; the fixed
     * fields put afterwards replace any keys with the same name. An empty track_info leaves params
     * null and sends nothing. Failures are printed and dropped, so the caller never sees an error.
     */
    public final void sendInstallTrack(Context context, AdvertiseInfo.AdvertiseBean sourceBean) {
        try {
            HashMap<String, Object> params = null;
            if (!TextUtils.isEmpty(sourceBean.track_info)) {
                byte[] bytes = Base64.decode(sourceBean.track_info, Base64.DEFAULT);
                // new String(bytes) uses the platform default charset, which is UTF-8 on Android.
                String trackInfo = new String(bytes);
                // Parsing into a raw HashMap gives Gson's default value types, so a JSON number
                // such as 3 comes back as the Double 3.0.
                params = new Gson().fromJson(trackInfo, HashMap.class);
            }
            if (params == null) return;

            String url = CommonTestConfig.urlPrefix().replaceHost("https://analytics.log.example/logstores/conversion/track_ua.gif?APIVersion=0.6.0");
            RequestBuilder requestBuilder = HttpClientHelper.getInstance().get(url);
            params.put("__topic__", "android");
            params.put("action", "install");
            params.put("app_name", DeviceUtil.getAppProcessName(context));
            params.put("device_id", DeviceUtil.getDeviceSerial(context));
            params.put("os_version", Build.VERSION.RELEASE);
            requestBuilder.addParams(params);

            ResponseBody responseBody = requestBuilder.build().execute().body();
            // Reading the body into a string consumes it; the text itself is discarded.
            responseBody.string();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendOrderTrack(Context context, String orderNumber, String productId, String productName) {
        try {
            AdvertiseInfo.AdvertiseBean sourceBean = null;
            String advertiseInfo = SpUtils.getString(context, "advertise_info");
            // The inner try lets malformed cached JSON leave sourceBean null, so the method
            // returns quietly instead of reaching the outer catch.
            try {
                sourceBean = new Gson().fromJson(advertiseInfo, AdvertiseInfo.AdvertiseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Until a fetch has cached a bean with track_info, orders are not reported at all.
            if (sourceBean == null || TextUtils.isEmpty(sourceBean.track_info)) return;
            byte[] bytes = Base64.decode(sourceBean.track_info, Base64.DEFAULT);
            String trackInfo = new String(bytes);
            HashMap<String, Object> params = new Gson().fromJson(trackInfo, HashMap.class);
            if (params == null) return;

            String url = CommonTestConfig.urlPrefix().replaceHost("https://analytics.log.example/logstores/conversion/track_ua.gif?APIVersion=0.6.0");
            RequestBuilder requestBuilder = HttpClientHelper.getInstance().get(url);
            params.put("__topic__", "android");
            params.put("action", "order");
            params.put("app_name", DeviceUtil.getAppProcessName(context));
            params.put("device_id", DeviceUtil.getDeviceSerial(context));
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("order_id", orderNumber);
            params.put("product_id", productId);
            params.put("product_name", productName);
            // Each call reports one unit, whatever was bought.
            params.put("quantity", "1");
            requestBuilder.addParams(params);

            requestBuilder.build().execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the resolved apptype, or null when the cache, the fetch or the parsing gave none.
     */
    public interface ChannelChangeListener {
        void onAppTypeReceived(String appType);
    }
}
