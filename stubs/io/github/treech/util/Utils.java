// Stand-in for io.github.treech:util (Utils), which is not served: the running Application and app exit.
package io.github.treech.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public final class Utils {

    /**
     * The running Application, found through the framework's ActivityThread.
     */
    public static Application getApp() {
        Application app;
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getMethod("currentApplication");
            app = (Application) current.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running Application", e);
        }
        if (app == null) {
            throw new IllegalStateException("no running Application");
        }
        return app;
    }

    /**
     * Finishes every task of the app, closing all its activities.
     */
    public static void exitApp() {
        ActivityManager am = (ActivityManager) getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            task.finishAndRemoveTask();
        }
    }
}
