package com.dratalor.commondata

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import unnamed.AppContextProvider

class CommonDataInitializer : Initializer<AppContextProvider> {
    override fun create(context: Context): AppContextProvider {
        // Without an Application context, the data managers are not started and the provider is
        // returned uninitialised.
        val app = context.applicationContext as? Application? ?: return AppContextProvider.getInstance()
        // Each manager starts its own background thread, so loading order among them is not
        // guaranteed.
        LoginDataManager.init()
        VipDataManager.init()
        GlobalDataManager.init()
        return AppContextProvider.getInstance().applicationOnCreate(app).init()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        val list = mutableListOf<Class<out Initializer<*>>>()
        return list
    }
}
