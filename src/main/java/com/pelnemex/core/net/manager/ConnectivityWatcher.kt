/*
 * Turns the system's network callbacks into a LiveData stream of NetState values. The callback is
 * registered with ConnectivityManager only while the LiveData has active observers, and it is
 * unregistered when the last observer goes. Each network that gains or loses internet capability
 * posts its own value, so the current value is the latest event and not a count of networks.
 */
package com.pelnemex.core.net.manager

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import unnamed.NetState

/**
 * Reports the network state while observed: a value when a network becomes available or is lost.
 */
class ConnectivityWatcher(context: Context) : LiveData<NetState>() {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // postValue works from any thread, which matters here because network callbacks need
            // not arrive on the main thread.
            postValue(NetState(true))
        }

        override fun onLost(network: Network) {
            postValue(NetState(false))
        }
    }

    override fun onActive() {
        super.onActive()
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // LiveData calls onActive and onInactive in strict pairs, so the same callback is never
        // registered twice, which ConnectivityManager would reject.
        connectivityManager.registerNetworkCallback(request, callback)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
