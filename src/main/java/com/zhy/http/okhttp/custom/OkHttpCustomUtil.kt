/*
 * Adds a shared set of extra headers to outgoing requests through an interceptor, and can look up
 * the device's public IP. When the lookup's response has a non-empty "ip" field, the value is
 * stored in internetIp, added as the wx-real-ip header and passed to each registered listener.
 * Headers reach only requests that pass through the interceptor after they were put; a failed
 * lookup is ignored.
 */
package com.zhy.http.okhttp.custom

import android.util.Log
import com.pelnemex.common.business.cache.CommonTestConfig
import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import unnamed.HttpClientHelper
import unnamed.StringCallback
import java.util.concurrent.ConcurrentHashMap

object OkHttpCustomUtil {

    var internetIp: String = ""

    val ipListeners: MutableList<(String) -> Unit> by lazy {
        ArrayList<(String) -> Unit>()
    }

    /**
     * A ConcurrentHashMap, so puts and the interceptor's iteration can overlap without
     * ConcurrentModificationException; putting a key again keeps only the last value.
     */
    val headers = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun putHeader(key: String, value: String) {
        headers[key] = value
    }

    @JvmStatic
    fun fetchInternetIp() {
        requestInternetIp()
    }

    fun requestInternetIp() {
        HttpClientHelper.client().request(CommonTestConfig.urlPrefix().replaceHost("https://cdn.example/base/support/ip")).build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                }

                override fun onResponse(response: String, id: Int) {
                    try {
                        val ip = JSONObject(response).optString("ip")
                        updateInternetIp(ip)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
    }

    @JvmStatic
    fun interceptWithHeaders(chain: Interceptor.Chain): Response {
        val newBuilder = chain.request().newBuilder()
        // addHeader appends, so a header the request already has gets a second value instead of
        // being replaced.
        headers.entries.forEach {
            newBuilder.addHeader(it.key, it.value)
        }
        return chain.proceed(newBuilder.build())
    }

    val ipInterceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            return interceptWithHeaders(chain)
        }
    }


    private fun updateInternetIp(ip: String) {
        Log.d("OkHttpCustomUtil", "internetIp = $ip")
        // optString gives an empty string for a missing field, and that case leaves the stored IP,
        // the header and the listeners untouched.
        if (ip.length > 0) {
            internetIp = ip
            putHeader("wx-real-ip", ip)
            ipListeners.forEach {
                it(ip)
            }
        }
    }
}
