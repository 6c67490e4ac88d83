// Stand-in for Twitter Kit (com.twitter.sdk.android.core), which is not served: a successful result.
package com.twitter.sdk.android.core;

/**
 * Holds only data; Twitter Kit's Result also carries the HTTP response.
 */
public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
