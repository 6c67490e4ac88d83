/*
 * Tracks whether the app is in the foreground by copying onStart and onStop of the observed
 * lifecycle into a shared LiveData. The other callbacks only call the defaults.
 */
package com.pelnemex.photoenhancer.app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.callback.livedata.BooleanLiveData

object KtxAppLifeObserver : DefaultLifecycleObserver {

    /**
     * As a var on a singleton, replacing this instance leaves earlier observers on the old one. It
     * holds true after onStart and false after onStop.
     */
    var foregroundLiveData = BooleanLiveData()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Logger.i("PhotoEnhancer", "App switch to foreground")
        foregroundLiveData.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Logger.i("PhotoEnhancer", "App switch to background")
        foregroundLiveData.value = false
    }


}
