/*
 * Fetches upload authorization data by POSTing a JSON body to the host URL plus a fixed path,
 * retrying on any exception. getOssAuthConfig prepares each request with handleRequest, sends it
 * synchronously through HttpClientHelper, and passes the response to BaseApi.parseResponse with
 * handleResponse as the callback. The retry count and the pause between tries come from the
 * RetryApi defaults.
 */
package com.pelnemex.common.oss.helper

import android.util.Log
import androidx.annotation.WorkerThread
import com.pelnemex.common.oss.data.AuthData
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.api.WXNetworkException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import unnamed.HttpClientHelper
import unnamed.RetryApi
import java.net.HttpURLConnection

/**
 * 授权接口
 */
class AuthorizationApi(
    private val hostUrl: String,
    private val headers: MutableMap<String, String>
) : RetryApi() {
    private val apiPath: String
        get() = "/authorizations/oss"

    override fun getHostUrl(): String = hostUrl

    /**
     * Content-Type is written into the caller's own map, so the map given to the constructor is
     * changed on each call.
     */
    override fun getHeader(): MutableMap<String, String> {
        headers["Content-Type"] = "application/json"
        return headers
    }

    /**
     *
     * @param content 请求参数Json字符串
     * @return AuthData Json解析后的返回值
     * @throws Exception 重试次数用尽后抛出最后一次出现的异常
     */
    @WorkerThread
    @Throws(WXNetworkException::class)
    fun getOssAuthConfig(content: String): AuthData {
        val apiPath = apiPath
        val maxTryTime = getDefaultMaxTryTime()
        val retryWaitingTime = getDefaultRetryWaitingTime()
        var lastException: Exception? = null

        // The range is inclusive, so a default of 3 gives four attempts, and the first successful
        // parse returns at once.
        for (i in 0..maxTryTime) {
            try {
                val url = hostUrl + apiPath

                val requestContent = handleRequest(url, "POST", content)
                val property = HttpClientHelper.post()
                val requestCall = property.url(url)
                requestCall.headers(getHeader())
                requestCall.content(requestContent)
                requestCall.mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
                val response = requestCall.build().execute()
                return BaseApi.parseResponse(
                    response,
                    AuthData::class.java
                ) { response, body -> handleResponse(response, body) }
            } catch (exception: Exception) {
                lastException = exception
                Log.d("test", "retry currentTime:$i")
                // Blocks the calling thread for the retry pause after each failed attempt.
                Thread.sleep(retryWaitingTime)
            }
        }
        // lastException is null only when the loop never ran, that is when the maximum try count
        // is negative.
        throw lastException ?: WXNetworkException(
            65399,
            HttpURLConnection.HTTP_NOT_FOUND,
            "BaseTryApi lastException is null,oh my god!so crazy!"
        )
    }

}
