/*
 * Keeps one OkHttpClient in a lazy singleton and hands out request builders. The client has
 * 15-second timeouts and the ipInterceptor. setConfig rebuilds it, adding ConfigDns when any DNS
 * switch is on, and swaps the reference. ConfigDns keeps each host's last lookup in a concurrent
 * map, which serves both as the cache and as the fallback.
 */
package unnamed

import com.zhy.http.okhttp.custom.OkHttpCustomUtil
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.OkHttpClient

/**
 * The shared client of the BaseApi family and its request builders.
 */
class HttpClientHelper private constructor() {

    /**
     * Volatile so that a client swapped in by setConfig is seen by other threads at once.
     */
    @Volatile
    private var okHttpClient: OkHttpClient = buildClient(null)

    fun getOkHttpClient(): OkHttpClient = okHttpClient

    fun setConfig(config: HttpClientConfig) {
        // Builds a fresh client, so the old connection pool and DNS lookups are not reused.
        okHttpClient = buildClient(config)
    }

    fun get(url: String): RequestBuilder = RequestBuilder().url(url)

    fun request(url: String): RequestBuilder = get(url)

    fun post(url: String): PostRequestBuilder = PostRequestBuilder().url(url)

    fun put(url: String): PutRequestBuilder = PutRequestBuilder("PUT").url(url)

    fun delete(url: String): PutRequestBuilder = PutRequestBuilder("DELETE").url(url)

    private fun buildClient(config: HttpClientConfig?): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(OkHttpCustomUtil.ipInterceptor)
        if (config != null && (config.dnsCache || config.preferIpv4 || config.dnsFallback)) {
            builder.dns(ConfigDns(config))
        }
        return builder.build()
    }

    private class ConfigDns(private val config: HttpClientConfig) : Dns {
        private val lookups = ConcurrentHashMap<String, Pair<Long, List<InetAddress>>>()

        override fun lookup(hostname: String): List<InetAddress> {
            val cached = lookups[hostname]
            // A stored lookup is reused for less than 60,000 ms. For example, one stored at t=0 is
            // still returned at t=59,999, and the host is looked up again at t=60,000.
            if (config.dnsCache && cached != null && System.currentTimeMillis() - cached.first < 60_000L) {
                return cached.second
            }
            val addresses = try {
                Dns.SYSTEM.lookup(hostname)
            } catch (e: UnknownHostException) {
                // Any stored result, however old, replaces a failed lookup; with none stored, the
                // error is rethrown.
                if (config.dnsFallback && cached != null) return cached.second
                throw e
            }
            // sortedBy is stable and false sorts first, so IPv4 addresses lead in their original
            // order and IPv6 addresses follow in theirs.
            val ordered = if (config.preferIpv4) addresses.sortedBy { it !is Inet4Address } else addresses
            lookups[hostname] = System.currentTimeMillis() to ordered
            return ordered
        }
    }

    companion object {
        private val helper: HttpClientHelper by lazy { HttpClientHelper() }

        @JvmStatic
        fun getInstance(): HttpClientHelper = helper

        @JvmStatic
        fun client(): HttpClientHelper = helper

        /**
         * These builders start without a URL, unlike the instance methods.
         */
        @JvmStatic
        fun get(): RequestBuilder = RequestBuilder()

        @JvmStatic
        fun post(): PostRequestBuilder = PostRequestBuilder()

        @JvmStatic
        fun postString(): PostRequestBuilder = PostRequestBuilder()

        @JvmStatic
        fun postForm(): PostRequestBuilder = PostRequestBuilder()

        @JvmStatic
        fun put(): PutRequestBuilder = PutRequestBuilder("PUT")

        @JvmStatic
        fun delete(): PutRequestBuilder = PutRequestBuilder("DELETE")
    }
}
