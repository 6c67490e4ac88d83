/*
 * Connects app events and install attribution to a tracking helper through a single shared
 * instance. Callers set the Application, the built-in app type and an optional builder and
 * callback through the chained setters, then call init. init subscribes to purchase and
 * registration events on the event bus and starts the attribution helper. When attribution
 * arrives, the app type in AppConfig may be replaced by the attributed channel, the callback is
 * told, and activation is reported.
 */
package com.pelnemex.common.business.flyer;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.builder.FlyerBuilder;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.tracker.myflyer.MyFlyerEvents;
import com.pelnemex.tracker.myflyer.MyFlyerHelper;

import java.util.Map;

import unnamed.ActivationReporter;
import unnamed.AdvertiseTracker;

public class AppsflyerLogic {
    public final int OS_ANDROID_6 = 23;
    public final int OS_ANDROID_9 = 28;
    public final int OS_ANDROID_10 = 29;
    private final String TAG = "AppsflyerLogic";

    private FlyerBuilder flyerBuilder;
    private Application application;
    private String builtInAppType;
    private FlyerCallback flyerCallback;

    public static void trackCustomEvent(Context context, String messageId) {
    }

    public static void trackCustomEvent(Context context, String eventName, Map<String, Object> extra) {
    }

    private static void trackPurchaseEvent(Context context) {
        MyFlyerEvents.trackPurchase();
    }

    public static void trackCheckoutEvent(Context context, String productName, String currency, float iapAmount) {
        MyFlyerEvents.trackCheckout();
    }

    /**
     * 唤醒订阅页事件
     *
     * @param context
     * @param fromSource
     * @param fromModuleName
     */
    public static void trackPurchasePageEvent(Context context, @Nullable String fromSource, @Nullable String fromModuleName) {
    }

    /**
     * 设备首次安装数据
     *
     * @param context
     */
    public static void trackFirstInstallEvent(Context context) {
    }

    private static void trackRegisterEvent(Context context, String registerMethod) {
        MyFlyerEvents.trackRegister(registerMethod);
    }

    /**
     * Holder class. INSTANCE is created when this nested class is first loaded, which the class
     * loader does only once.
     */
    public static class Instance {
        public static final AppsflyerLogic INSTANCE = new AppsflyerLogic();

        private Instance() {
        }
    }

    private AppsflyerLogic() {
    }

    public static AppsflyerLogic getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Order matters: attachApplication must have run, since both steps reach the stored
     * Application. The builder and app type should be set before initMyFlyer reads them.
     */
    public void init() {
        observerConversion();
        initMyFlyer();
    }

    public boolean isNeedAuthGetIMEI() {
        // True for API levels 23 through 28, and false both at 29 and above and below 23.
        return Build.VERSION.SDK_INT < OS_ANDROID_10 && Build.VERSION.SDK_INT >= OS_ANDROID_6;
    }

    private void observerConversion() {
        // Each event posted on this key tracks one purchase, whatever the map holds.
        LiveEventBus.get().with("flyer_conversion_purchase", Map.class).myObserveForever(new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                Logger.d(TAG, "conversion purchase success.");
                trackPurchaseEvent(application.getApplicationContext());
            }
        });

        LiveEventBus.get().with("flyer_conversion_registration", Map.class).myObserveForever(new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                Logger.d(TAG, "conversion registration success.");
                // Stays null when the map is null, lacks "method", or holds a non-String there,
                // since the cast failure is caught.
                String registerMethod = null;
                if (map != null) {
                    try {
                        if (map.containsKey("method")) {
                            registerMethod = (String) map.get("method");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                trackRegisterEvent(application.getApplicationContext(), registerMethod);
            }
        });
    }

    public void reportTrackSession() {
        MyFlyerHelper.getInstance().requestPhoneInfoIfNeeded();
    }

    public AppsflyerLogic setFlyerBuilder(FlyerBuilder flyerBuilder, FlyerCallback flyerCallback) {
        this.flyerBuilder = flyerBuilder;
        this.flyerCallback = flyerCallback;
        return this;
    }

    public AppsflyerLogic setBuiltInAppType(String builtInAppType) {
        this.builtInAppType = builtInAppType;
        return this;
    }

    public AppsflyerLogic attachApplication(Application app) {
        this.application = app;
        return this;
    }

    private void initMyFlyer() {
        // The product id comes from the builder when one is set, otherwise from AppConfig
        // metadata.
        String proId = null;
        if (flyerBuilder == null) {
            proId = AppConfig.meta().getProId();
        } else {
            proId = flyerBuilder.getProId();
        }
        MyFlyerHelper.getInstance().setProductId(proId)
                .setAppType(builtInAppType)
                .setCallback((attributionId, type, isFirstReceive) -> {

                    String originalChannel = builtInAppType == null ? "" : builtInAppType;
                    Logger.d(TAG, "original channel : " + originalChannel);
                    Logger.d(TAG, "MyFlyer onAttribution: " + type);

                    // The attribution id is saved on every callback, first or not, before the app
                    // type is considered.
                    AppConfig.meta().saveSelfAttributionId(attributionId);

                    // On first receipt the attributed type replaces the app type directly. On
                    // later ones the channel is fetched from the advertise tracker instead.
                    // Activation is reported either way.
                    if (isFirstReceive) {
                        changeAppType(type);
                        ActivationReporter.reportActivation(application.getApplicationContext());
                    } else {
                        initDownloadFlyer();
                    }
                })
                .init(application);
        MyFlyerHelper.getInstance().start();
    }

    private void initDownloadFlyer() {
        // An empty or null channel leaves the app type unchanged, but activation is still
        // reported.
        AdvertiseTracker.getInstance().loadAdvertiseInfo(application.getApplicationContext(), renovateChannel -> {
            if (!TextUtils.isEmpty(renovateChannel)) {
                changeAppType(renovateChannel);
            }
            ActivationReporter.reportActivation(application.getApplicationContext());
        });
    }

    /**
     * Empty types are ignored, so a blank attribution never overwrites the stored app type or
     * reaches the callback.
     */
    private void changeAppType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }

        AppConfig.meta().updateAppType(type);
        if (flyerCallback != null) {
            flyerCallback.onAttributionFinish(type);
        }
    }
}
