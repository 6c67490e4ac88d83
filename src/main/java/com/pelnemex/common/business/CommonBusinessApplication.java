/*
 * Sets up the app's shared services once, from Application.onCreate, through a chained singleton.
 * The caller first stores the application and context, then sets a proId and any optional
 * builders, then calls init(). init() requires the proId and stores it in AppConfig. It then
 * starts logging, crash capture, the gateway and the HTTP client config in that order. The
 * privacy-gated steps (support module, AppsflyerLogic, product initializer) run at once, or, when
 * gating is on, only if a flag saved by an earlier initAfterAgreePrivacy() call is found. Every
 * step reads the static application and context, so applicationOnCreate must be called before
 * init().
 */
package com.pelnemex.common.business;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.pelnemex.common.SpUtils;
import com.pelnemex.common.StringUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.builder.FlyerBuilder;
import com.pelnemex.common.business.builder.LogBuilder;
import com.pelnemex.common.business.builder.SupportBuilder;
import com.pelnemex.common.business.crasherror.CrashHandler;
import com.pelnemex.common.business.flyer.AppsflyerLogic;
import com.pelnemex.common.business.flyer.FlyerCallback;
import com.pelnemex.common.business.utils.AppStorageUtil;
import com.pelnemex.common.date.DateShowUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.logger.SaveLogTool;
import com.pelnemex.common.storage.StoragePath;
import com.pelnemex.data.cipher.GatewayApi;

import java.io.File;
import java.io.IOException;

import unnamed.HttpClientConfig;
import unnamed.HttpClientHelper;
import unnamed.ProductInitializer;
import unnamed.SupportManager;

public class CommonBusinessApplication {

    private String TAG = "CommonBusinessApplication";
    /**
     * Key suffix for the agree flag. Both the read in initModel and the write in
     * initAfterAgreePrivacy prefix it with the package name, so the two keys always match.
     */
    private final String SP_AGREE_PRIVACY_KEY = "agree_privacy_key";

    public CommonBusinessApplication() {

    }

    /**
     * Set only by applicationOnCreate and null until then; the init steps and getContext() callers
     * dereference these without null checks.
     */
    private static Application mApplication;
    private static Context mContext;

    private FlyerCallback flyerCallback;
    private FlyerBuilder flyerBuilder;
    private SupportBuilder supportBuilder;
    private LogBuilder logBuilder;
    /**
     * Read only by initCrashHandler, where it is combined with the debug flag.
     */
    private boolean releaseUploadCrash = true;

    /**
     * Mandatory: checkParameter rejects an empty value. It is also the fallback id for the support
     * module and is passed to ProductInitializer.
     */
    private String proId;

    private boolean isInitAfterAgreePrivacy = false;

    public static Application getApplication() {
        return mApplication;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 单例实例
     *
     * @return CommonBusinessApplication instance
     */
    public static CommonBusinessApplication getInstance() {
        // The static holder class is initialised on first access, so the JVM creates the single
        // instance lazily and only once, even under concurrent calls.
        return CommonBusinessApplication.Instance.INSTANCE;
    }

    /**
     * 在 Application onCreate 调用
     *
     * @param app application
     */
    public CommonBusinessApplication applicationOnCreate(Application app) {
        mContext = app.getApplicationContext();
        mApplication = app;
        return this;
    }

    /**
     * 设置 Support Module 的 ProId
     *
     * @param proId proId
     */
    public CommonBusinessApplication setProId(String proId) {
        this.proId = proId;
        return this;
    }

    /**
     * 是否在隐私政策同意后再初始化业务模块
     *
     * @param isInitAfterAgreePrivacy true or false
     */
    public CommonBusinessApplication setInitAfterAgreePrivacy(boolean isInitAfterAgreePrivacy) {
        this.isInitAfterAgreePrivacy = isInitAfterAgreePrivacy;
        return this;
    }

    /**
     * 初始化，在隐私政策弹框后设置为 true 后，再在隐私政策同意后调用 initAfterAgreePrivacy(),进行其它功能的初始化
     */
    public CommonBusinessApplication init() {

        // This runs outside the try, so a missing proId throws a RuntimeException to the caller.
        // Exceptions from the later steps are only logged, and init() still returns this.
        checkParameter();

        try {
            initParameter();
            // An exception in any step skips all the steps after it, including the privacy-gated
            // initialisation.
            initModel();
        } catch (Exception e) {
            Logger.e(e, TAG + " initModel ex");
        }

        return this;
    }

    /**
     * 设置 Appsflyer 的回调
     *
     * @param flyerBuilder 回调 Builder
     */
    public CommonBusinessApplication setFlyerBuilder(FlyerBuilder flyerBuilder, FlyerCallback flyerCallback) {
        this.flyerBuilder = flyerBuilder;
        this.flyerCallback = flyerCallback;
        return this;
    }

    /**
     * 设置 Support Module 的 Builder
     *
     * @param supportBuilder 回调 Builder
     */
    public CommonBusinessApplication setSupportBuilder(SupportBuilder supportBuilder) {
        this.supportBuilder = supportBuilder;
        return this;
    }

    /**
     * 设置 Logger Module 的 Builder
     *
     * @param logBuilder 回调 Builder
     */
    public CommonBusinessApplication setLogBuilder(LogBuilder logBuilder) {
        this.logBuilder = logBuilder;
        return this;
    }

    /**
     * 设置Crash是否上传，默认为true
     *
     * @param uploadCrash 是否上传
     */
    public CommonBusinessApplication setReleaseUploadCrash(boolean uploadCrash) {
        this.releaseUploadCrash = uploadCrash;
        return this;
    }

    /**
     * 设置网关秘钥
     *
     * @param gatewayKeyFieldDataKey    key
     * @param gatewayKeyFieldSecretKey  secret
     */
    public CommonBusinessApplication setGatewaySecret(String gatewayKeyFieldDataKey, String gatewayKeyFieldSecretKey) {
        // Takes effect only when both values are non-empty; otherwise the call does nothing. It
        // uses getContext(), so it needs applicationOnCreate to have run first.
        if (!TextUtils.isEmpty(gatewayKeyFieldDataKey) && !TextUtils.isEmpty(gatewayKeyFieldSecretKey)) {
            GatewayApi.INSTANCE.init(getContext(), gatewayKeyFieldDataKey, gatewayKeyFieldSecretKey);
        }
        return this;
    }

    /**
     * 隐私政策同意后再初始化 appsflyer
     */
    public void initAfterAgreePrivacy() {
        // The flag is saved first, so on the next launch, with gating on, init() re-runs this
        // method by itself, without waiting for the user again.
        SpUtils.putBoolean(mContext, mContext.getPackageName() + SP_AGREE_PRIVACY_KEY, true);
        initSupportModule();
        AppsflyerLogic.getInstance()
                .attachApplication(mApplication)
                .setBuiltInAppType(AppConfig.meta().getBuildInAppType())
                .setFlyerBuilder(flyerBuilder, flyerCallback).init();
        ProductInitializer.getInstance().init(getApplication(), proId);
    }

    public static class Instance {
        private static final CommonBusinessApplication INSTANCE = new CommonBusinessApplication();

        private Instance() {
        }
    }

    private void checkParameter() {
        //检查 proId 参数
        if(TextUtils.isEmpty(proId)) {
            // Thrown unchecked so that a misconfigured app fails at startup instead of running
            // without a proId.
            throw new RuntimeException("未设置proId，请调用CommonBusinessApplication.setProId(proId)接口，进行设置");
        }
    }

    private void initModel() {
        //日志模块
        initLoggerModel();

        //初始化崩溃日志模块
        initCrashHandler();

        //初始化网关模块
        initGatewayModel();

        //初始化HttpClient
        initOkHttp();

        // With gating off, the gated steps always run. With gating on and the saved flag true,
        // they run now. With gating on and no flag, they wait until the app calls
        // initAfterAgreePrivacy().
        if (isInitAfterAgreePrivacy) {
            if (SpUtils.getBoolean(mContext, mContext.getPackageName() + SP_AGREE_PRIVACY_KEY, false)) {
                initAfterAgreePrivacy();
            }
        } else {
            initAfterAgreePrivacy();
        }

    }

    private void initParameter() {
        AppConfig.meta().updateProId(proId);
    }

    /**
     * SupportModule 模块进行初始化
     */
    private void initSupportModule() {


        String supportProId;
        // A non-empty proId on the builder wins. A null builder, or one with an empty proId, falls
        // back to the proId given to setProId.
        if(supportBuilder != null && !TextUtils.isEmpty(supportBuilder.getProId())) {
            supportProId = supportBuilder.getProId();
        }else {
            supportProId = proId;
        }

        SupportManager.getInstance().attachApplication(mApplication).init(supportProId);
    }

    /**
     * 网关模块初始化
     */
    private void initGatewayModel()
    {
        boolean result = GatewayApi.INSTANCE.init(getContext());
        Logger.d("initGatewayModel result = " + result);
    }

    private void initOkHttp()
    {
        // The flag is true only for a mainland distribution whose package name matches one of the
        // two listed names, as tested by StringUtil.hasContains. The same value is passed for all
        // three config arguments.
        boolean isEnableDns = AppConfig.distribution().isMainland() && StringUtil.hasContains(getContext().getPackageName(), new String[]{"com.pelnemex.mirror", "com.pelnemex.letsview"});
        HttpClientConfig config = new HttpClientConfig(isEnableDns, isEnableDns, isEnableDns);
        HttpClientHelper.getInstance().setConfig(config);
    }

    /**
     * 初始化崩溃日志模块
     */
    private void initCrashHandler() {
        // Debug builds never install the handler, whatever releaseUploadCrash is set to.
        if (!AppConfig.meta().isDebug() && releaseUploadCrash) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.setAppType(AppConfig.meta().getBuildInAppType());
            crashHandler.setBuildDate(AppConfig.meta().getBuildDate());
            String savePath = AppStorageUtil.LOG_DIR + "/crash_log.txt";
            //七天以前的全部删除
            asyncDeleteAgedFileOrDir(savePath, 7 * 24 * 60 * 60 * 1000L);
            crashHandler.init(getContext(), savePath);
        }
    }

    /**
     * 初始化日志模块
     */
    private void initLoggerModel() {
        String savePath = getLogPath();
        // By default, printing follows the debug flag. A logBuilder always overrides it, even with
        // false, while its tag and save dir override only when non-empty.
        boolean isPrintLog = AppConfig.meta().isDebug();
        String logTag = "pelnemex";
        if (logBuilder != null) {
            if (!TextUtils.isEmpty(logBuilder.getTag())) {
                logTag = logBuilder.getTag();
            }
            if (!TextUtils.isEmpty(logBuilder.getSaveDir())) {
                // getLogPath has already run above, so today's default log file is created and old
                // directories are cleaned even when a custom dir replaces it.
                savePath = logBuilder.getSaveDir();
            }
            isPrintLog = logBuilder.isPrintLog();
        }
        Logger.init(logTag).logTool(new SaveLogTool(savePath, isPrintLog, true));
        Logger.d("logPath:" + savePath);
        Logger.d("versionName=" + AppConfig.version().getVersionName() + ", versionCode=" + AppConfig.version().getVersionCode() + ", buildDate=" + AppConfig.meta().getBuildDate());
        Logger.d(StoragePath.getInitStorageLog(getContext()));
    }

    /**
     * 初始化日志目录
     */
    private String getLogPath() {
        // 删除超过四天的日志目录
        String aDayAgo = AppStorageUtil.LOG_DIR;
        // 4 days is 4*24*60*60*1000 = 345,600,000 ms, applied to everything under the log root.
        long deleteTime = 4 * 24 * 60 * 60 * 1000L;
        asyncDeleteAgedFileOrDir(aDayAgo, deleteTime);
        // 创建日志根目录
        String currentDate = DateShowUtil.getToday();
        // This gives one folder per day, LOG_DIR/<today>/running_log.txt, whose name comes from
        // DateShowUtil.getToday().
        String logDir = AppStorageUtil.LOG_DIR + File.separator + currentDate;
        AppStorageUtil.createDir(logDir);
        logDir = logDir + File.separator + "running_log.txt";
        File logFile = new File(logDir);
        if (!logFile.exists()) {
            try {
                // A failure is only printed; the path is returned anyway, and the log tool
                // receives it whether or not the file exists.
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logDir;
    }

    private void asyncDeleteAgedFileOrDir(String dirPath, long deleteTime) {
        // The work is handed to the long-task pool, so the caller returns before deletion
        // finishes. AppStorageUtil decides what counts as older than deleteTime.
        ThreadManager.getLongPool().execute(() -> {
            AppStorageUtil.deleteAgedFileOrDir(dirPath, deleteTime);
        });
    }
}
