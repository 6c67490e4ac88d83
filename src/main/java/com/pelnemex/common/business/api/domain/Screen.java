/*
 * Reads the default display's pixel width, height and density from the window service and holds
 * them for the getters.
 */
package com.pelnemex.common.business.api.domain;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕相关信息
 */
public class Screen {
    private int screenWidth;
    private int screenHeight;
    private int screenDpi;

    /**
     * 获取屏幕dpi
     *
     * @return dpi
     */
    public int getScreenDpi() {
        return screenDpi;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * 获取宽度
     *
     * @return 宽度
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 从系统接口获取屏幕信息
     *
     * @param context
     */
    public void loadScreenData(Context context) {
        // getRealMetrics reports the full display size including system bars. If the window
        // service is missing, nothing is read and all three values stay 0.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            screenDpi = dm.densityDpi;
        }
    }
}
