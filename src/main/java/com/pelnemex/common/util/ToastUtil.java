/*
 * Shows short toasts built on the application context, so no Activity is held; a null context
 * shows nothing.
 */
package com.pelnemex.common.util;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.pelnemex.common.HandlerUtil;

public class ToastUtil {

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast from any thread, passing it to the main thread when needed.
     */
    public static void showSafe(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Off the main thread the call is posted to the main handler, since a toast needs a Looper
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, resId);
        } else {
            HandlerUtil.getMainHandler().post(() -> show(context, resId));
        }
    }

    public static void showCenter(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        // Centred on screen; unlike showSafe, this does not switch threads.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
