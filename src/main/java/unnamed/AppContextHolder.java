/*
 * Keeps the application context and startup flags in one shared instance and runs startup work
 * from them. Callers set flags with chainable setters, call init(Application) to fill the static
 * context fields, then start(), which reads both. If consent was stored by an earlier
 * onAgreePrivacy(), start() runs that method itself; otherwise the host calls it once consent is
 * given.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.pelnemex.common.SpUtils;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.base.util.UserManager;
import com.pelnemex.vip.api.VipApi;
import com.facebook.LoggingBehavior;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.dratalor.commondata.VipDataManager;
import com.dratalor.commondata.bean.BaseUserInfo;

import io.github.treech.util.Utils;

public class AppContextHolder {

    /**
     * Filled together with appContext by init(Application) and null before it, so start() must
     * come after that call.
     */
    public static Application application;

    /**
     * The JVM creates INSTANCE once, when Holder is first used.
     */
    public static class Holder{
        public static final AppContextHolder INSTANCE = new AppContextHolder();
        public static AppContextHolder get(){
            return INSTANCE;
        }
    }

    public static Context appContext;
    /**
     * The package name is prepended, so package "a.b" keeps consent under "a.bagree_privacy_key".
     */
    public final String privacyKey = "agree_privacy_key";

    public boolean termsEnabled = true;

    public boolean debugEnabled = false;

    /**
     * 一键登录是否有用
     */
    public boolean oneKeyAvailable = true;

    public boolean checkEnabled = true;

    public boolean vipRequired = false;

    /**
     * 默认不启动twitter
     */
    public boolean twitterEnabled = false;

    /**
     * getProId2 uses the configured id while this is null or empty.
     */
    public String proId;

    public AppContextHolder() {

    }

    public static AppContextHolder getInstance() {
        return Holder.get();
    }

    /**
     * 获取 Context 实例
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Same field as getAppContext, so it is null before init(Application).
     */
    public static Context getContext() {
        return appContext;
    }

    public static Context appContext() {
        return appContext;
    }

    public static UserManager getUserManager() {
        return UserManager.Companion.getInstance();
    }

    /**
     * Reads flags from an event bundle: when absent, isTest defaults to the configured debug flag,
     * isEggControl to false and isCN to true.
     */
    private void handleEgg(Bundle it){
        boolean isTest = it.getBoolean("isTest", AppConfig.meta().isDebug());
        boolean isEggControl = it.getBoolean("isEggControl", false);
        boolean isCN = it.getBoolean("isCN", true);
        Settings2.INSTANCE.setEggControl(isEggControl);
        Settings2.INSTANCE.setCN(isCN);
        setDebugEnabled(isTest);
    }

    public AppContextHolder init(
            Application app
    ) {
        appContext = app.getApplicationContext();
        application = app;
        return this;
    }

    /**
     * init(app) with the running Application, then start().
     */
    public AppContextHolder init() {
        return init(Utils.getApp()).start();
    }



    /**
     * Decided by whether the one-key SDK class loads, overwriting any earlier value;
     * onAgreePrivacy() skips that SDK when this is false.
     */
    public final void checkOneKey() {
        try {
            Class.forName("com.pelnemex.onekeyjni.onekeysdk.OneKeyUtil");
            oneKeyAvailable = true;
        } catch (ClassNotFoundException ignore) {
            oneKeyAvailable = false;
        }
    }

    public String getBuiltInAppType(){
        return AppConfig.meta().getBuildInAppType();
    }
    public String getProId2(){
        if(TextUtils.isEmpty(proId)){
            return AppConfig.meta().getProId();
        }else{
            return proId;
        }
    }
    public AppContextHolder start() {
        checkOneKey();
        AppIds.init(appContext);

        String termsUrl = appContext.getString(R.string.account__url_terms);
        String privacyUrl = appContext.getString(R.string.account__url_privacy);

        // An empty resource string keeps the URL already set in AgreementUrls.
        if(!TextUtils.isEmpty(termsUrl)){
            AgreementUrls.setTermsUrl(termsUrl);
        }

        if(!TextUtils.isEmpty(privacyUrl)){
            AgreementUrls.setPrivacyUrl(privacyUrl);
        }

        if (AppConfig.meta().isDebug()) {
            com.facebook.FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        }
        // Each bundle posted on this channel goes to handleEgg.
        LiveEventBus.get().with("AccountShellEgg", Bundle.class).myObserveForever(it-> this.handleEgg(it));
        // vipRequired only counts if it was set before start(); then the login manager gets
        // loadVip as its loader.
        if(isVipRequired()){
            //需要vip数据
            LoginManager.INSTANCE.setLoader(((baseUserInfo, s) -> {
                return loadVip(baseUserInfo, s);
            }));
        }
        // Consent stored by an earlier onAgreePrivacy() makes startup run it again.
        if(SpUtils.getBoolean(appContext,appContext.getPackageName()+privacyKey,false)){
            onAgreePrivacy();
        }
        return this;
    }
    /**
     * twitterEnabled must be set before this call for Twitter to start.
     */
    public void onAgreePrivacy(){
        if (oneKeyAvailable) {
            OneKeySdkInitializer.Companion.initSdk(application);
        }
        // Once this is stored, every later start() calls this method itself.
        SpUtils.putBoolean(appContext,appContext.getPackageName()+privacyKey,true);
        CountryCodeHelper.init(AppContextHolder.getAppContext());
        if(twitterEnabled){
            initTwitter();
        }
    }
    /**
     * 初始化推特，根据需要初始化
     */
    public final void initTwitter() {
        try {
            // Keys come from manifest meta-data named twitterKey and twitterSecret; a missing
            // package or meta-data bundle, or any SDK error, is logged and swallowed, and
            // AnalyticsHolder.enable() is then skipped.
            ApplicationInfo info = AppContextHolder.getAppContext().getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String consumerKey = info.metaData.getString("twitterKey");
            String consumerSecret = info.metaData.getString("twitterSecret");
            TwitterConfig twitterConfig = new TwitterConfig.Builder(appContext)
                    .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                    .build();
            Twitter.initialize(twitterConfig);
            //开启twitter
            AnalyticsHolder.INSTANCE.enable();
        } catch (Exception e) {
            Logger.e(e,"init twitter sdk error");
        }

    }




    public boolean isCheckEnabled() {
        return checkEnabled;
    }

    public boolean isVipRequired(){
        return vipRequired;
    }

    public boolean isTermsEnabled() {
        return termsEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Blocking network call meant for a worker thread: fetches VIP info with the user's API token
     * and saves it, returning true, or false after any exception.
     */
    @WorkerThread
    public boolean loadVip( BaseUserInfo baseUserInfo, String userId) {
        try {
            VipInfo vipInfo = new VipApi().setToken(baseUserInfo.getApi_token()).getVipInfo("",null);
            Log.d("loadVip","loadVip:"+vipInfo);
            VipDataManager.INSTANCE.saveVipInfo(vipInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Setters return this, so they can be chained before init and start.
     */
    public AppContextHolder setCheckEnabled(boolean checkEnabled) {
        this.checkEnabled = checkEnabled;
        return this;
    }

    public AppContextHolder setVipRequired(boolean vipRequired) {
        this.vipRequired = vipRequired;
        return this;
    }

    public AppContextHolder setTermsEnabled(boolean termsEnabled) {
        this.termsEnabled = termsEnabled;
        return this;
    }

    public AppContextHolder setProId(String proId) {
        this.proId = proId;
        return this;
    }

    public AppContextHolder setTwitterEnabled(boolean twitterEnabled) {
        this.twitterEnabled = twitterEnabled;
        return this;
    }

    /**
     * handleEgg also calls this, so events can change the flag after startup.
     */
    public AppContextHolder setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }
}
