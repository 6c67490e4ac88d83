package unnamed

import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody

/**
 * What every request builder shares: url, tag, headers and string params. Subclasses decide where
 * the params go and which body is sent.
 */
abstract class BaseRequestBuilder<B : BaseRequestBuilder<B>>(private val method: String) {
    private var requestUrl: String = ""
    private var requestTag: Any? = null
    private val headerMap = LinkedHashMap<String, String>()
    protected val paramMap = LinkedHashMap<String, String>()

    /**
     * The cast holds because each subclass passes itself as B.
     */
    @Suppress("UNCHECKED_CAST")
    private fun self(): B = this as B

    fun url(url: String): B = self().also { requestUrl = url }

    fun tag(tag: Any?): B = self().also { requestTag = tag }

    fun headers(headers: Map<String, String>?): B = self().also { headers?.let { headerMap.putAll(it) } }

    /**
     * A repeated key overwrites the value but keeps its first position.
     */
    fun addHeader(key: String, value: String): B = self().also { headerMap[key] = value }

    fun params(params: Map<String, String>?): B = self().also { params?.let { paramMap.putAll(it) } }

    fun addParam(key: String, value: String): B = self().also { paramMap[key] = value }

    fun addParams(params: Map<String, *>?): B = self().also {
        // Null values are dropped; the others are stored via toString().
        params?.forEach { (k, v) -> if (v != null) paramMap[k] = v.toString() }
    }

    fun getParams(): Map<String, String> = paramMap

    /**
     * True when buildBody put the params into the body (a form or multipart body).
     */
    protected var bodyHoldsParams = false

    /**
     * The body to send, or null for none.
     */
    protected abstract fun buildBody(): RequestBody?

    fun build(): RequestCall {
        // Reset before each build, so a reused builder starts with params in the query.
        bodyHoldsParams = false
        val body = buildBody()
        // Params go into the query only when buildBody left them out; toHttpUrl throws unless
        // url() got a valid http(s) address.
        val url = requestUrl.toHttpUrl().let { if (bodyHoldsParams) it else withQuery(it) }
        val request = Request.Builder()
            .url(url)
            .headers(headerMap.toHeaders())
            .tag(requestTag)
            .method(method, body)
            .build()
        return RequestCall(request)
    }

    private fun withQuery(url: HttpUrl): HttpUrl =
        url.newBuilder().apply { paramMap.forEach { (k, v) -> addQueryParameter(k, v) } }.build()
}
