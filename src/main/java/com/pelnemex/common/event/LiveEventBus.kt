/*
 * Hands out one BusLiveData per string key from a single shared instance, so senders and receivers
 * meet by key. Each BusLiveData counts its setValue calls, so observer wrappers can skip the value
 * it already held when they were added.
 */
package com.pelnemex.common.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Events by key. Observers added with myObserve/myObserveForever only get values posted after
 * they were added.
 */
class LiveEventBus private constructor() {

    private val bus = HashMap<String, BusLiveData<Any?>>()

    fun with(key: String): BusLiveData<Any> = with(key, Any::class.java)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): BusLiveData<T> {
        // Created on first request, and the same key returns that instance whatever type is
        // passed, hence the unchecked cast; the lock guards the plain HashMap.
        return bus.getOrPut(key) { BusLiveData() } as BusLiveData<T>
    }

    class BusLiveData<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        fun myObserve(lifecycleOwner: LifecycleOwner, observer: Observer<in T>) {
            observe(lifecycleOwner, FreshObserver(observer))
        }

        fun myObserveForever(observer: Observer<in T>) {
            observeForever(FreshObserver(observer))
        }

        private inner class FreshObserver(private val observer: Observer<in T>) : Observer<T> {
            private val startVersion = version

            override fun onChanged(t: T) {
                // E.g. after two sets the version is 2, so a new wrapper starts at 2. It skips the
                // value LiveData redelivers on activation and passes the next set (3).
                if (version > startVersion) {
                    observer.onChanged(t)
                }
            }
        }
    }

    companion object {
        private val INSTANCE = LiveEventBus()

        @JvmStatic
        fun get(): LiveEventBus = INSTANCE
    }
}
