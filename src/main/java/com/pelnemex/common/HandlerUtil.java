package com.pelnemex.common;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper.
 */
public class HandlerUtil {

    /**
     * Created at class load and bound to the main looper, whatever thread loads the class.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
