package unnamed

import okhttp3.RequestBody

/**
 * A GET request; the params go into the query.
 */
class RequestBuilder : BaseRequestBuilder<RequestBuilder>("GET") {
    /**
     * No body, so every param ends up in the URL query.
     */
    override fun buildBody(): RequestBody? = null
}
