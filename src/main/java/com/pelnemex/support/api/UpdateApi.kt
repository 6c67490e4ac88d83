/*
 * Fetches update information for the current product with a GET to an updates path ending in the
 * product id, and parses the reply into UpdateData. Unlike the other APIs here, nothing is caught:
 * network, I/O and JSON failures propagate to the caller, which must call this off the main
 * thread.
 */
package com.pelnemex.support.api

import androidx.annotation.WorkerThread
import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.support.data.PostData
import com.pelnemex.support.data.UpdateData
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.api.WXNetworkException
import java.io.IOException
import org.json.JSONException
import unnamed.ApiEndpoint
import unnamed.HttpClientHelper

class UpdateApi : BaseApi() {
    /**
     * 检查更新
     */
    @WorkerThread
    @Throws(WXNetworkException::class, IOException::class, JSONException::class)
    fun checkUpdate(): UpdateData? {
        val url = getHostUrl() + getApiPath()
        val requestParams = PostData.getUpdateData()
        val response = HttpClientHelper.get().url(url)
            .headers(getHeader())
            .params(combineParams(requestParams))
            .build().execute()
        return parseResponse(response, UpdateData::class.java) { resp, result ->
            handleResponse(
                resp,
                result
            )
        }
    }

    override fun getHostUrl(): String {
        return ApiEndpoint.getEndpoint()
    }

    fun getApiPath(): String {
        // The path is rebuilt on each call from AppConfig's product id.
        return "/v2/client/updates/${AppConfig.meta().getProId()}"
    }

}
