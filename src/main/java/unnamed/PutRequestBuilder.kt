package unnamed

import okhttp3.FormBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A request with any method and a body (PUT, DELETE ...). The body is the one given, else the
 * string content as plain text, else the params as a form; a given body leaves the params in the
 * query.
 */
class PutRequestBuilder(method: String) : BaseRequestBuilder<PutRequestBuilder>(method) {
    private var body: RequestBody? = null
    private var content: String? = null

    fun requestBody(body: RequestBody?): PutRequestBuilder = also { this.body = body }

    fun body(body: RequestBody?): PutRequestBuilder = requestBody(body)

    fun content(content: String?): PutRequestBuilder = also { this.content = content }

    fun setBody(content: String) {
        this.content = content
    }

    override fun buildBody(): RequestBody {
        // A given body wins over content, and both leave the params out of the body.
        body?.let { return it }
        // Content is always plain text here; this builder has no media type setter.
        content?.let { return it.toRequestBody(PostRequestBuilder.PLAIN_TEXT) }
        bodyHoldsParams = true
        return FormBody.Builder().apply { paramMap.forEach { (k, v) -> add(k, v) } }.build()
    }
}
