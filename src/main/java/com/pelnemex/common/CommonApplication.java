/*
 * Holds the Application and its context in static fields behind a lazily loaded singleton, and
 * runs shared startup setup. applicationOnCreate must be called before init, because init hands
 * the stored Application to PreferenceUtil and AppConfig. Both methods return the instance so the
 * calls can be chained.
 */
package com.pelnemex.common;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.storage.PreferenceUtil;

public class CommonApplication {

    /**
     * The nested holder class defers creating INSTANCE until getInstance first touches it.
     */
    public static class Instance {
        public static final CommonApplication INSTANCE = new CommonApplication();

        private Instance() {}
    }

    public static CommonApplication getInstance() {
        return Instance.INSTANCE;
    }

    protected static Context mContext;
    private static Application mApplication;

    public static Application getApplication() {
        return mApplication;
    }

    public static Context getContext() {
        return mContext;
    }

    public CommonApplication init() {
        PreferenceUtil.getInstance().attachContext(mApplication);
        initBaseData();
        Log.d("CommonApplication", "init over!");
        return this;
    }

    private void initBaseData() {
        AppConfig.init(mApplication);
    }

    public CommonApplication applicationOnCreate(Application application) {
        mContext = application.getApplicationContext();
        mApplication = application;
        return this;
    }

}
