/*
 * Wraps each request helper inherited from BaseApi in a loop that retries on any Exception,
 * sleeping between attempts, and rethrows the last failure once the attempts run out. Every
 * wrapper follows the same shape: a counter starting at zero, a loop bounded by maxTryTime
 * inclusive, a return on the first success and a sleep after each failure. The limits default to
 * the open getDefaultMaxTryTime and getDefaultRetryWaitingTime, so a subclass can change them for
 * all wrappers at once. The tryAgain family runs an arbitrary block instead of a fixed request,
 * and all of these block the calling thread.
 */
package unnamed

import android.util.Log
import androidx.annotation.WorkerThread
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.api.WXNetworkException
import com.zhy.http.okhttp.model.CommonPage

/**
 * 支持重试的API
 */
abstract class RetryApi : BaseApi() {

    /**
     * 默认重试的等待时间，单位ms（300毫秒）
     */
    open fun getDefaultRetryWaitingTime() = 300L

    /**
     * 默认重试的次数
     */
    open fun getDefaultMaxTryTime() = 3

    /**
     * Declared inline with reified T so the caller's concrete type reaches httpGetData<T>. The
     * call can block for up to maxTryTime + 1 request durations plus the same number of sleeps.
     */
    @WorkerThread
    inline fun <reified T> httpGetDataTry(apiPath: String, map: Map<String, String>? = null, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): T {
        // Counts the failed attempts so far. It is also the value printed in the retry log, so the
        // first failure logs 0.
        var currentTime = 0
        var lastException: Exception? = null
        // The inclusive bound gives maxTryTime + 1 attempts. With the default 3, requests run at
        // counts 0, 1, 2 and 3, which is four requests. A negative maxTryTime skips the loop
        // entirely.
        while (currentTime <= maxTryTime) {
            try {
                // The first success returns at once. Only Exception subclasses are caught, so an
                // Error escapes on the first attempt without any retry.
                return httpGetData<T>(apiPath, map)
            } catch (e: Exception) {
                // Keeps only the most recent failure, so earlier exceptions are dropped.
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                // The sleep that follows runs after every failure, the last one included. With the
                // defaults, a call that never succeeds therefore waits 4 × 300 = 1200 ms before
                // throwing. An InterruptedException from that sleep leaves the loop early.
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        // Rethrows the last caught exception unchanged. The fallback WXNetworkException is reached
        // only when no attempt ran, which happens only when maxTryTime is below zero.
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * Uses the same loop as httpGetDataTry but delegates to httpGetListData with the reified
     * element type.
     */
    @WorkerThread
    inline fun <reified T> httpGetListDataTry(apiPath: String, map: Map<String, String>? = null, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): List<T> {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpGetListData<T>(apiPath, map)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * page and perPage pass through unchanged on every retry, so each attempt requests the same
     * page (by default page 1 with 10 items).
     */
    @WorkerThread
    inline fun <reified T> httpGetPageTry(apiPath: String, page: Int = 1, perPage: Int = 10, map: Map<String, String>? = null, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): CommonPage<T> {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpGetPage<T>(apiPath, page, perPage, map)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * Each retry sends the same body again, so a POST whose failure surfaced after the server had
     * acted is repeated.
     */
    @WorkerThread
    inline fun <reified T> httpPostBodyTry(apiPath: String, body: String, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): T {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpPostBody<T>(apiPath, body)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * map, key and values are forwarded as given to httpPostData on every attempt, including when
     * they are null.
     */
    @WorkerThread
    inline fun <reified T> httpPostDataTry(apiPath: String, map: Map<String, String>? = null, key: String? = null, values: List<String>? = null, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): T {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpPostData<T>(apiPath, map, key, values)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * Also sleeps on the calling thread between attempts, exactly like the other wrappers.
     */
    inline fun <reified T> httpPostListDataTry(apiPath: String, map: Map<String, String>? = null, key: String? = null, values: List<String>? = null, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): List<T> {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpPostListData<T>(apiPath, map, key, values)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * Paged POST counterpart of httpGetPageTry, with the same page defaults and retry bounds.
     */
    @WorkerThread
    inline fun <reified T> httpPostPageTry(apiPath: String, page: Int = 1, perPage: Int = 10, map: Map<String, String>? = null, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): CommonPage<T> {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpPostPage<T>(apiPath, page, perPage, map)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * 尝试去获取一个单体的数据
     */
    fun <T> tryAgain(maxTryTime: Int, retryWaitingTime: Long, block: () -> T): T {
        // Unlike the inline wrappers, it takes no defaults and no reified type. The caller
        // supplies both limits and the block, and the block is invoked from scratch on each
        // attempt.
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return block()
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * 尝试去获取一堆数据
     */
    fun <T> tryAgainList(maxTryTime: Int, retryWaitingTime: Long, block: () -> List<T>): List<T> {
        // List variant of tryAgain. The block must produce the whole list on each run, since a
        // partial result from a failed run is not kept.
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return block()
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * Page variant of tryAgain with identical counting, so block runs at most maxTryTime + 1
     * times.
     */
    fun <T> tryAgainPage(maxTryTime: Int, retryWaitingTime: Long, block: () -> CommonPage<T>): CommonPage<T> {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return block()
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * Forwards the ordered pair list to httpPostFrom; a null list is passed through unchanged on
     * every attempt.
     */
    @WorkerThread
    inline fun <reified T> httpPostFromTry(apiPath: String, list: List<Pair<String, String>>? = null, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): T {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpPostFrom<T>(apiPath, list)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * encode defaults to true and is forwarded to httpPutData together with the same map on each
     * attempt.
     */
    @WorkerThread
    inline fun <reified T> httpPutDataTry(apiPath: String, map: Map<String, String>? = null, encode: Boolean = true, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): T {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpPutData<T>(apiPath, map, encode)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

    /**
     * Retries a DELETE the same way, and each attempt resends the identical path, map and encode
     * flag.
     */
    @WorkerThread
    inline fun <reified T> httpDeleteDataTry(apiPath: String, map: Map<String, String>? = null, encode: Boolean = true, maxTryTime: Int = getDefaultMaxTryTime(), retryWaitingTime: Long = getDefaultRetryWaitingTime()): T {
        var currentTime = 0
        var lastException: Exception? = null
        while (currentTime <= maxTryTime) {
            try {
                return httpDeleteData<T>(apiPath, map, encode)
            } catch (e: Exception) {
                lastException = e
                Log.d("test", "retry currentTime:${currentTime}")
                currentTime++
                Thread.sleep(retryWaitingTime)
            }
        }
        throw lastException ?: WXNetworkException(65399, 404, "BaseTryApi lastException is null,oh my god!so crazy!")
    }

}
