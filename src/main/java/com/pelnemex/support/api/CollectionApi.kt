/*
 * Sends a runtime-data report for one time window as a JSON POST to the collections path on the
 * shared endpoint, and reports whether it succeeded. The body is built from the window's report
 * data and passed through handleRequest before sending.
 */
package com.pelnemex.support.api

import android.content.Context
import androidx.annotation.WorkerThread
import com.pelnemex.support.data.PostData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import unnamed.ApiEndpoint
import unnamed.HttpClientHelper
import unnamed.SupportBaseApi

class CollectionApi(private val context: Context) : SupportBaseApi() {
    /**
     * 收集数据
     */
    @WorkerThread
    fun postRuntimeData(cacheTime: LongArray): Boolean {
        // Stays false unless a response is parsed. Any exception, including a cacheTime array with
        // fewer than two entries, is printed and yields false.
        var isSuccess = false
        try {
            val sinceTime = cacheTime[0]
            // The second entry is a length added to the start, so [1000, 500] gives a window from
            // 1000 to 1500.
            val untilTime = sinceTime + cacheTime[1]
            val requestParams = PostData.getReportData(context, sinceTime, untilTime)
            val url = getHostUrl() + getApiPath()
            val content = handleRequest(url, "POST", requestParams)
            val response = HttpClientHelper.postString().url(url)
                .headers(getHeader())
                .content(content)
                .mediaType("application/json; charset=utf-8".toMediaTypeOrNull())
                .build().execute()
            isSuccess = parseResponse(response, Boolean::class.javaObjectType) { resp, result ->
                handleResponse(resp, result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSuccess
    }

    override fun getHostUrl(): String {
        return ApiEndpoint.getEndpoint()
    }

    fun getApiPath(): String {
        return "/v2/client/collections"
    }
}
