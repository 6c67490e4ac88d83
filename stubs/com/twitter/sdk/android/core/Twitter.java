// Stand-in for Twitter Kit (com.twitter.sdk.android.core), which is not served: keeps the configuration; there is no Twitter app or server here, so no sign-in can succeed.
package com.twitter.sdk.android.core;

public class Twitter {
    private static volatile TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        if (twitterConfig.twitterAuthConfig == null) {
            throw new IllegalArgumentException("TwitterAuthConfig must not be null");
        }
        config = twitterConfig;
    }
}
