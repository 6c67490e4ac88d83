// Stand-in for Twitter Kit (com.twitter.sdk.android.core.identity), which is not served: there is no Twitter app or server here, so every sign-in fails.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available"));
    }

    /**
     * Ignored in this stub; Twitter Kit completes its pending sign-in from this result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
