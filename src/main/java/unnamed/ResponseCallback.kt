package unnamed

import okhttp3.Call
import okhttp3.Response

/**
 * Result of an enqueued request: the response is checked, parsed, then handed to onSuccess; any
 * failure goes to onError.
 */
abstract class ResponseCallback<T> {

    /**
     * A null response or a non-2xx code is invalid and goes to onError with the code.
     */
    open fun isValidResponse(response: Response?, id: Int): Boolean = response?.isSuccessful == true

    abstract fun parseResponse(response: Response?, id: Int): T

    abstract fun onSuccess(result: T, id: Int)

    abstract fun onError(call: Call?, e: Exception?, id: Int)
}
