package unnamed

import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.common.business.cache.CommonTestConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request that carries a "Domain-Name" header to the base URL of that name: scheme, host
 * and port are replaced, and the base URL's path goes in front of the request path unless the path
 * already starts with it. The header itself is removed.
 */
class DomainNameInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests without the header go through unchanged.
        val domainName = request.header(DOMAIN_NAME) ?: return chain.proceed(request)
        val builder = request.newBuilder().removeHeader(DOMAIN_NAME)
        val baseUrl = baseUrlOf(domainName)
        // An unknown name or an empty base URL still removes the header but keeps the original
        // URL.
        if (baseUrl.isNullOrEmpty()) {
            return chain.proceed(builder.build())
        }
        // toHttpUrl throws IllegalArgumentException when the base URL is malformed.
        val base = baseUrl.toHttpUrl()
        // The trailing slash is trimmed so the join has one slash: base path "/api/" and path
        // "/v1/user" give "/api/v1/user".
        val basePath = base.encodedPath.trimEnd('/')
        val path = request.url.encodedPath
        // Query and fragment are kept; only scheme, host, port and path change.
        val url = request.url.newBuilder()
            .scheme(base.scheme)
            .host(base.host)
            .port(base.port)
            .encodedPath(if (path.startsWith("$basePath/")) path else basePath + path)
            .build()
        return chain.proceed(builder.url(url).build())
    }

    companion object {
        const val DOMAIN_NAME = "Domain-Name"

        /**
         * The test configuration wins; business calls otherwise keep the Retrofit base URL.
         */
        fun baseUrlOf(domainName: String): String? = when (domainName) {
            "base_url_business" -> CommonTestConfig.urlPrefix().businessUrl
            "base_url_user" -> userBaseUrl()
            "base_url_pay" -> UrlBuilder.getBaseUrl()
            "base_url_vip" -> ApiHost.getHost()
            else -> null
        }

        private fun userBaseUrl(): String {
            val customUrl = CommonTestConfig.urlPrefix().userUrl
            if (!customUrl.isNullOrEmpty()) {
                return customUrl
            }
            // Debug is checked before distribution, so a mainland debug build still uses the dev
            // host.
            return when {
                AppConfig.meta().isDebug -> "https://devgw.api.example/"
                AppConfig.distribution().isMainland -> "https://aw.api.example/"
                else -> "https://gw.api.example/"
            }
        }
    }
}
