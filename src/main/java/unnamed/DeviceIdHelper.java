package unnamed;

import android.content.Context;
import android.webkit.WebSettings;

import java.util.concurrent.TimeUnit;

/**
 * Device identifiers for attribution. No OAID provider is built in, so there is no OAID: the
 * cached one is null and fetching gives "".
 */
public class DeviceIdHelper {

    public static String getCachedOaid() {
        return null;
    }

    public static String fetchOaid(Context context, long timeout, TimeUnit unit) {
        return "";
    }

    /**
     * The system WebView's user agent, or the HTTP agent of the runtime when there is no WebView.
     */
    public static String getUserAgent(Context context) {
        try {
            // getDefaultUserAgent can throw when the WebView package is missing or being updated.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            // http.agent may be unset, so null becomes "".
            return agent == null ? "" : agent;
        }
    }
}
