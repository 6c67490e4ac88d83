package com.pelnemex.common.business.cache;

import android.text.TextUtils;

/**
 * The app's test configuration. Set it with the system property "common.test.urlPrefix" or with
 * setUrlPrefix(...), e.g. "http://127.0.0.1:8080"; when set, this host prefix replaces the
 * built-in hosts. Empty by default.
 */
public class CommonTestConfig {

    /**
     * The system property is read once, at class load; later only setUrlPrefix changes it.
     * volatile makes a new value visible to all threads.
     */
    private static volatile String prefix = System.getProperty("common.test.urlPrefix", "");

    public static void setUrlPrefix(String urlPrefix) {
        // Null becomes "", which keeps the built-in hosts.
        prefix = urlPrefix == null ? "" : urlPrefix;
    }

    public static UrlPrefix urlPrefix() {
        // A new snapshot on each call. A UrlPrefix keeps the prefix it was made with, even after
        // setUrlPrefix.
        return new UrlPrefix(prefix);
    }

    /**
     * The gateway key for CommonBusinessApplication.setGatewaySecret: its id and its Base64 AES key
     * (16, 24 or 32 bytes), from the system properties "common.test.gatewayKeyId" and
     * "common.test.gatewaySecret"; "" when not set.
     */
    public static String gatewayKeyId() {
        // Read on every call, unlike the URL prefix.
        return System.getProperty("common.test.gatewayKeyId", "");
    }

    public static String gatewaySecret() {
        return System.getProperty("common.test.gatewaySecret", "");
    }

    public static class UrlPrefix {
        private final String prefix;

        UrlPrefix(String prefix) {
            this.prefix = prefix;
        }

        /**
         * The host prefix, "" when not set.
         */
        public String getPrefix() {
            return prefix;
        }

        /**
         * The VIP service base on the test host, "" when no prefix is set; the other services
         * likewise.
         */
        public String getVipUrl() {
            return at("/base/vip");
        }

        public String getAccountUrl() {
            return at("/base/account");
        }

        public String getPayUrl() {
            return at("/base/payment");
        }

        public String getSupportUrl() {
            return at("/base/support");
        }

        /** The business and user APIs put their own paths after the host. */
        public String getBusinessUrl() {
            return at("/");
        }

        public String getUserUrl() {
            return at("/");
        }

        /**
         * The given URL with its scheme and host replaced by the prefix when one is set, e.g.
         * "https://host.example/a?b=1" becomes "http://127.0.0.1:8080/a?b=1"; else the URL itself.
         */
        public String replaceHost(String url) {
            // Only a lower-case scheme matches. Path, query and fragment are kept, and a URL with
            // no scheme is returned unchanged.
            return TextUtils.isEmpty(prefix) ? url : url.replaceFirst("^[a-z]+://[^/?]+", prefix);
        }

        private String at(String path) {
            return TextUtils.isEmpty(prefix) ? "" : prefix + path;
        }
    }
}
