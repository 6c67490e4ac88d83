/*
 * Wraps one built OkHttp request and makes a new Call from the shared client on each run, so the
 * same RequestCall can be run again. The asynchronous path checks cancellation, validates, parses
 * and reports through a ResponseCallback, always with id 0, and closes the response itself.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * A built request: execute() runs it on the calling thread; execute(callback) and
 * enqueue(callback) run it on OkHttp's threads and report there.
 */
class RequestCall(private val request: Request) {

    private fun newCall(): Call = HttpClientHelper.getInstance().getOkHttpClient().newCall(request)

    fun execute(): Response = newCall().execute()

    fun <T> execute(callback: ResponseCallback<T>) = enqueue(callback)

    /**
     * String callbacks are adapted to a ResponseCallback that reads the whole body as text; an
     * absent body gives an empty string.
     */
    fun execute(callback: StringCallback) = enqueue(object : ResponseCallback<String>() {
        override fun parseResponse(response: Response?, id: Int): String = response?.body?.string() ?: ""

        override fun onSuccess(result: String, id: Int) = callback.onResponse(result, id)

        override fun onError(call: Call?, e: Exception?, id: Int) =
            callback.onError(call ?: newCall(), e ?: IOException("request failed"), id)
    })

    fun <T> enqueue(callback: ResponseCallback<T>) {
        newCall().enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onError(call, e, 0)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    if (call.isCanceled()) {
                        callback.onError(call, IOException("Canceled!"), 0)
                    } else if (!callback.isValidResponse(response, 0)) {
                        callback.onError(call, IOException("request failed, response code is: ${response.code}"), 0)
                    } else {
                        // Parsing and onSuccess run inside the try, so an exception from either
                        // goes to onError; onError can then follow an onSuccess that threw.
                        callback.onSuccess(callback.parseResponse(response, 0), 0)
                    }
                } catch (e: Exception) {
                    callback.onError(call, e, 0)
                } finally {
                    // The response is closed once the callback returns, so parseResponse must read
                    // the body before returning; the body cannot be read afterwards.
                    response.close()
                }
            }
        })
    }
}
