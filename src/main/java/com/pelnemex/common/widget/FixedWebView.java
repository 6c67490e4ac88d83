package com.pelnemex.common.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView built on a context without the app's configuration override, which makes the system
 * WebView fail to inflate on Android 5.x.
 */
public class FixedWebView extends WebView {

    public FixedWebView(Context context) {
        // fixContext is static because it has to run before super.
        super(fixContext(context));
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(fixContext(context), attrs, defStyleAttr);
    }

    private static Context fixContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The new context's resources are built without the caller's configuration override;
            // other versions get the context unchanged.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
