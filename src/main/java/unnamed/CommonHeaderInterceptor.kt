package unnamed

import com.pelnemex.photoenhancer.app.net.HttpConfigManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored User-Agent and the device's public IP to every request, when they are known.
 */
class CommonHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val config = HttpConfigManager.instance
        // header() replaces any value the request already had; a null or empty value leaves it
        // untouched.
        config.userAgent?.takeIf { it.isNotEmpty() }?.let { builder.header("User-Agent", it) }
        config.internetIp?.takeIf { it.isNotEmpty() }?.let { builder.header("wx-real-ip", it) }
        return chain.proceed(builder.build())
    }
}
