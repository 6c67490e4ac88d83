/*
 * Installs itself as the process-wide handler for uncaught exceptions and turns each crash into a
 * JSON report with device details. The report is appended to a log file and uploaded on a
 * background thread when the network is up. init must be called first, since every step reads the
 * stored Context and log path. Uploads are capped at five within 24 hours, tracked by a count and
 * a last-post time kept in SharedPreferences. After handling, the process is normally killed after
 * a short pause instead of the crash being passed on.
 */
package com.pelnemex.common.business.crasherror;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.function.DeviceInfoUtil;
import com.pelnemex.support.api.FeedbackApi;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class CrashHandler implements UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS", Locale.getDefault());
    /**
     * Upload cap checked in handleException. Once the stored count reaches it, reports are dropped
     * until 24 hours have passed since the last post.
     */
    private final int OneDayMaxPostCount = 5;
    private final String SPF_CRASH = "spf_crash";
    private final String KEY_COUNT = "key_count";
    private final String KEY_DATE = "key_date";
    private Context mContext;
    private UncaughtExceptionHandler mDefaultHandler;
    private String mCrashLogSavePath;
    private String mBuildDate = "";
    private String mChannelName = "";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false only for a null throwable, and every other path returns true, even when
     * reporting is skipped or throws. With the cap of 5: a stored count of 5 and a last post 2
     * hours ago returns at once without writing anything. The same count with a last post 25 hours
     * ago resets the count to 1, reports, and stores 2.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            long lastPostTime = readLastPostTime();
            int postCount = readPostCount();
            long curTime = System.currentTimeMillis();
            Log.e(TAG, "postCount: " + postCount + ", lastCrashTime: " + lastPostTime);
            if (postCount >= OneDayMaxPostCount) {
                //一天内上传次数大于最大上传次数
                if ((curTime - lastPostTime) < 24 * 60 * 60 * 1000) {
                    return true;
                } else {
                    postCount = 1;
                    savePostCount(postCount);
                }
            }
            String errorInfo = readExMsg(ex);
            saveCrashInfo2File(errorInfo, mCrashLogSavePath, true);
            sendMsgToService(errorInfo);

            // Stored after the upload is started, so the 24-hour window runs from the most recent
            // report, not the first.
            lastPostTime = curTime;
            postCount = postCount + 1;
            saveLastPostTime(lastPostTime);
            savePostCount(postCount);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 该类仅供判断网络是否连接，不做它用
     *
     * @param context
     * @return true: 已连接
     * false: 暂无连接
     */
    public static boolean isConnectNet(Context context) {
        try {
            ConnectivityManager cm = null;
            if (context == null) {
                return false;
            }
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isConnect = false;
            // Any exception, or no active network, counts as not connected.
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    isConnect = true;
                }
            }
            return isConnect;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWifiConnect(Context context) {
        try {
            // A null context or missing service throws here and is caught, so the method reports
            // false rather than failing.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null == info) {
                return false;
            }
            return info.isConnected();
        } catch (Exception ex) {
            return false;
        }
    }

    private String readExMsg(Throwable ex) {
        StringBuilder builder = new StringBuilder();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed in turn after the main trace, so the text holds every
        // nested stack trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        String deviceInfo = getDeviceInfo(mContext);
        builder.append(result);
        ErrorInfo info = new ErrorInfo();
        info.setErrorPhone(deviceInfo);
        info.setErrorInfo(builder.toString());
        info.setErrorTime(format.format(new Date()));
        info.setErrorSavePath(mCrashLogSavePath);
        return ErrorInfo.errorToJson(info);
    }


    /**
     * Falls back to 0 when nothing is stored or the preferences can't be opened, which lets a
     * first crash always pass the cap check.
     */
    private long readLastPostTime() {
        SharedPreferences spf = null;
        try {
            spf = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            return spf.getLong(KEY_DATE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private int readPostCount() {
        SharedPreferences spf = null;
        try {
            spf = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            return spf.getInt(KEY_COUNT, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void saveLastPostTime(long time) {
        SharedPreferences spf = null;
        try {
            spf = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            Editor editor = spf.edit();
            editor.putLong(KEY_DATE, time);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePostCount(int count) {
        SharedPreferences spf = null;
        try {
            spf = mContext.getSharedPreferences(SPF_CRASH, Context.MODE_PRIVATE);
            Editor editor = spf.edit();
            editor.putInt(KEY_COUNT, count);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMsgToService(final String error) {
        if (error == null) {
            return;
        }
        // Without a connection the report is not uploaded at all and survives only in the log file
        // written earlier.
        if (isConnectNet(mContext)) {
            new Thread(() -> {
                FeedbackApi service = new FeedbackApi(mContext);
                service.postFeedback("autoreport@mail.example", error);
            }).start();
        }
    }

    public String getDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_version", DeviceInfoUtil.getVersionName(context));
            // Build date and channel stay empty strings unless setBuildDate and setAppType were
            // called before the crash.
            json.put("app_build", mBuildDate);
            json.put("app_type", mChannelName);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("os_lang", LocalEnvUtil.getLocalLanguageCountry());
            json.put("device_brand", Build.BRAND);
            json.put("device_model", Build.MODEL);
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    public void init(Context context, String crashLogSavePath) {
        mContext = context;
        mCrashLogSavePath = crashLogSavePath;
        // The previous handler is captured before being replaced, so uncaughtException can still
        // hand some crashes on to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void saveCrashInfo2File(String errorMsg, String filePath, boolean isAppend) {
        String date = format.format(new Date());
        StringBuilder info = new StringBuilder();
        // Each entry is the timestamp, an arrow, the JSON report and a line break, appended when
        // isAppend is true. Write errors are ignored.
        info.append(date).append(" -->").append(errorMsg).append("\r\n\n");
        try {
            FileWriter fWriter = new FileWriter(filePath, isAppend);
            fWriter.write(info.toString());
            fWriter.flush();
            fWriter.close();
        } catch (IOException e) {
        }
    }

    public void setAppType(String mAppType) {
        this.mChannelName = mAppType;
    }

    public void setBuildDate(String mBuildDate) {
        this.mBuildDate = mBuildDate;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (e != null) {
            e.printStackTrace();
        }
        // The previous handler gets the crash only when handleException returns false, which
        // happens just for a null throwable, and the signing check also passes. All other crashes
        // end here.
        if (!handleException(e) && DeviceUtil.isDevKeySignature(mContext)) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            try {
                // The 3.8-second pause gives the upload thread started by sendMsgToService time to
                // run before the process is killed.
                Thread.sleep(3800);
            } catch (InterruptedException ignored) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
