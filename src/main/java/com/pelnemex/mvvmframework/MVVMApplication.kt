/*
 * Application that stores itself in a static field during attachBaseContext, so the companion can
 * hand out an AndroidViewModelFactory bound to it. Before that point, application and
 * viewModelFactory are both null.
 */
package com.pelnemex.mvvmframework

import android.app.Application
import android.content.Context
import androidx.annotation.CallSuper
import androidx.lifecycle.ViewModelProvider

class MVVMApplication : Application() {

    companion object {
        var instance: MVVMApplication? = null
            private set

        val application: MVVMApplication?
            get() {
                return instance
            }

        val viewModelFactory: ViewModelProvider.AndroidViewModelFactory?
            get() {
                return application?.let {
                    ViewModelProvider.AndroidViewModelFactory.getInstance(it)
                }
            }
    }

    @CallSuper
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Set here, before the application's onCreate runs.
        instance = this
    }
}
