/*
 * Runs as an androidx.startup initializer and stores the Application in a companion field that
 * other code reads statically. Because app is lateinit, reading it before create runs throws.
 */
package com.pelnemex.core.base

import android.app.Application
import android.content.Context
import androidx.startup.Initializer

class CoreStart : Initializer<Unit> {
    /**
     * 主线程中的默认初始化程序
     * @param context Context
     */
    override fun create(context: Context) {
        initApp(context)
    }

    fun initApp(context: Context) {
        setupApp(context.applicationContext as Application)
    }

    fun setupApp(application: Application) {
        app = application
    }

    /**
     * 一个列表，其中包含用户在运行组件之前期望初始化的其他 Initializer
     * @return List<Class<out Initializer<*>>>
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        // No dependencies, so the startup library runs no other initializer first.
        return mutableListOf()
    }

    companion object {
        /** application */
        lateinit var app: Application
    }
}
