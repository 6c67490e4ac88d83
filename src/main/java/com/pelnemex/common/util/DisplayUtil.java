/*
 * Reads screen measures from the context's resource display metrics, which follow the current
 * orientation.
 */
package com.pelnemex.common.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * Screen width in pixels.
     */
    public static int getMobileWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
