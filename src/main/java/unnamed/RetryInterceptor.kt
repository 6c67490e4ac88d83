package unnamed

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Repeats a request that failed with an IOException, up to maxRetry more times; the last
 * exception is thrown when all attempts fail.
 */
class RetryInterceptor(private val maxRetry: Int = 2) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                // With maxRetry 2 a request runs at most 3 times; a cancelled call is not
                // repeated.
                if (attempt++ >= maxRetry || chain.call().isCanceled()) {
                    throw e
                }
            }
        }
    }
}
