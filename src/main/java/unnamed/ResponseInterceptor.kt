package unnamed

import android.util.Log
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs every HTTP failure. intercept(status, msg) is the check BaseApi runs on each envelope: an
 * expired login (401) is stopped there instead of being parsed as data.
 */
class ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // Only logs; the response passes through unchanged.
        if (!response.isSuccessful) {
            Log.w(TAG, "${request.method} ${request.url} -> ${response.code}")
        }
        return response
    }

    companion object {
        private const val TAG = "ResponseInterceptor"

        /**
         * True means the envelope was a 401 and must not be parsed as data; any other status gives
         * false.
         */
        fun intercept(status: Int, msg: String?): Boolean {
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Log.w(TAG, "login expired: $msg")
                return true
            }
            return false
        }
    }
}
