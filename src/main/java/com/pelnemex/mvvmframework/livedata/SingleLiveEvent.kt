/*
 * Delivers each set value at most once: setValue raises a pending flag, and each registered
 * observer is wrapped so it forwards a value only if it can clear that flag. Observers that become
 * active later get nothing until the next setValue.
 */
package com.pelnemex.mvvmframework.livedata

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 设置只会发送一次数据的liveData。
 */
class SingleLiveEvent<T : Any?> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, { t ->
            notifyObserver(this, observer, t)
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }

    companion object {

        private fun <T : Any?> notifyObserver(liveEvent: SingleLiveEvent<T>, observer: Observer<in T>, t: T?) {
            // This is an atomic test-and-clear, so when several wrappers are notified of one
            // value, only the first one forwards it.
            if (liveEvent.pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }
}
