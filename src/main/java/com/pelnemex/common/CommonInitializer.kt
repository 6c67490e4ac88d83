package com.pelnemex.common

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

/**
 * Sets up CommonApplication (preferences and AppConfig) for the initializers that depend on it.
 */
class CommonInitializer : Initializer<CommonApplication> {

    /**
     * The cast needs the application context, which is always an Application.
     */
    override fun create(context: Context): CommonApplication {
        return CommonApplication.getInstance()
            .applicationOnCreate(context.applicationContext as Application)
            .init()
    }

    /**
     * Empty, so it depends on no other initializer and can run before those that list it.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()
}
