/*
 * Application base that owns one ViewModelStore for the whole process, so ViewModels obtained
 * through viewModelProvider are shared app-wide rather than tied to a screen. The factory is
 * created once and cached.
 */
package com.pelnemex.core.base

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

open class BaseApp : Application(), ViewModelStoreOwner {
    internal lateinit var mAppViewModelStore: ViewModelStore

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // The store exists only after onCreate; reading viewModelStore earlier throws, because the
        // lateinit field is still unset.
        mAppViewModelStore = ViewModelStore()
    }

    override fun getViewModelStore() = mAppViewModelStore

    private var factory: ViewModelProvider.Factory? = null

    val viewModelFactory: ViewModelProvider.Factory
        get() {
            if (factory == null) {
                factory = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
            }
            return factory as ViewModelProvider.Factory
        }

    val viewModelProvider: ViewModelProvider
        get() = ViewModelProvider(this, viewModelFactory)
}
