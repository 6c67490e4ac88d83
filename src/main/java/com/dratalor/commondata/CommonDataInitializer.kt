/*
 * An App Startup initializer that stores the Application in AppContextHolder and then starts the
 * login, VIP and global data loads, each of which reads its file on a background thread.
 */
package com.dratalor.commondata

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import unnamed.AppContextHolder

class CommonDataInitializer : Initializer<AppContextHolder> {
    override fun create(context: Context): AppContextHolder {
        // If the context is not an Application, it returns the holder without init and skips all
        // three loads.
        val app = context.applicationContext as? Application? ?: return AppContextHolder.getInstance()
        val holder = AppContextHolder.getInstance().init(app)
        LoginDataManager.init()
        VipDataManager.init()
        GlobalDataManager.init()
        return holder
    }

    /**
     * The list is empty, so no other initializer has to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        val list = mutableListOf<Class<out Initializer<*>>>()
        return list
    }
}
