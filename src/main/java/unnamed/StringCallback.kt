package unnamed

import okhttp3.Call

/**
 * Result of an enqueued request as the body text.
 */
abstract class StringCallback {

    /**
     * onError gets the failed Call and its cause; onResponse gets only the body text.
     */
    abstract fun onError(call: Call, e: Exception, id: Int)

    abstract fun onResponse(response: String, id: Int)
}
