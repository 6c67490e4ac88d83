/*
 * Builds a User-Agent string from device data, a library tag, a caller suffix and the app version,
 * then passes it with the header name to OkHttpCustomUtil.c and keeps a copy; one shared instance
 * comes from getInstance.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.pelnemex.common.business.api.AppConfig;
import com.zhy.http.okhttp.custom.OkHttpCustomUtil;

public class UserAgentConfig {

    public static Application application;
    public static Context appContext;
    public String userAgent;

    public static class InstanceHolder {
        public static final UserAgentConfig INSTANCE = new UserAgentConfig();
    }

    public static UserAgentConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public UserAgentConfig init(Application app) {
        application = app;
        appContext = app.getApplicationContext();
        return this;
    }

    public UserAgentConfig setUserAgentSuffix(String userAgentSuffix) {
        userAgentSuffix = StringUtil.normalize(userAgentSuffix);
        buildUserAgent(userAgentSuffix, AppConfig.version().getVersionName());
        return this;
    }

    public final void buildUserAgent(String userAgentSuffix, String appVersion) {
        // A null suffix becomes empty and spaces are removed: suffix "My App" with version "2.3"
        // ends the string with " MyApp/2.3", and a null suffix ends it with " /2.3".
        userAgentSuffix = userAgentSuffix == null ? "" : userAgentSuffix.replace(" ", "");
        String androidVersion = Build.VERSION.RELEASE;
        // An empty or "null" Android release is written as "0.0".
        String userAgent = "Mozilla/5.0 (Linux; Android " + (TextUtils.isEmpty(androidVersion) || androidVersion.equalsIgnoreCase("null") ? "0.0" : androidVersion)
                + "; " + Build.MODEL + "; " + Build.BRAND + ")" + " " + "CommLib/" + "1.0.1" + " " + userAgentSuffix + "/" + appVersion;

        // Sanitizing before both uses keeps the passed header value and the stored field equal.
        userAgent = HeaderValueUtil.sanitize(userAgent);
        OkHttpCustomUtil.c("User-Agent", userAgent);
        this.userAgent = userAgent;
    }
}
