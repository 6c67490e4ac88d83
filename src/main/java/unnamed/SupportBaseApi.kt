package unnamed

import com.zhy.http.okhttp.api.BaseApi

/**
 * Base of the support APIs (collections), which name their host from ApiEndpoint.
 */
abstract class SupportBaseApi : BaseApi()
