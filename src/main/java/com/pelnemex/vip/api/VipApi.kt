/*
 * Fetches a user's VIP info with a synchronous POST to the authorizations endpoint on ApiHost's
 * host. setToken stores the token, which serves both to derive a missing user id and to build the
 * Authorization header, so it must be called before getVipInfo. Request parameters pass through
 * combineParams, and the response is parsed into VipInfo through BaseApi.parseResponse using
 * handleResponse.
 */
package com.pelnemex.vip.api

import android.os.Build
import android.util.Log
import androidx.annotation.WorkerThread
import com.pelnemex.common.DeviceUtil
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.api.WXNetworkException
import org.json.JSONException
import unnamed.ApiHost
import unnamed.ApiUtils
import unnamed.AppContextHolder
import unnamed.HttpClientHelper
import unnamed.VipInfo
import java.io.IOException

internal class VipApi : BaseApi() {


    private val tag = "VipApi"

    private var token: String? = null

    /**
     * The method returns this, so calls chain, as in VipApi().setToken(t).getVipInfo(id, null).
     */
    fun setToken(token:String):VipApi{
        this.token = token
        return  this
    }

    /**
     * execute blocks the calling thread, so this must run off the main thread; network, status and
     * JSON failures surface as the declared exceptions.
     */
    @Throws(WXNetworkException::class, IOException::class, JSONException::class)
    @WorkerThread
    fun getVipInfo(userId: String, region: String?): VipInfo {

        val params = mutableMapOf<String, String>()
        // An empty userId is derived from the token; if that gives null, the request is sent with
        // no user_id parameter.
        if (userId.isEmpty()) {
            // 未传用户 id 时从 token 中解析
            val myUserId = ApiUtils.getUserId(token)
            myUserId?.let {
                params["user_id"] = it
            }
        } else {
            params["user_id"] = userId
        }

        // The region parameter is added only when it is non-null.
        if (region != null) {
            params["region"] = region
        }

        val url = getHostUrl() + "/client/authorizations"

        // The authorizations endpoint answers the VIP info to a POST, as ApiService declares it.
        val request = HttpClientHelper.getInstance().post(url)
        request.tag(null)
        request.headers(getHeader())
        request.addParams(combineParams(params))
        val response = request.build().execute()

        // handleResponse is passed as the response callback, and the parsed result is cast to
        // VipInfo.
        return BaseApi.parseResponse(response, VipInfo::class.java) { res, json ->
            this.handleResponse(res, json)
        } as VipInfo
    }

    override fun getHostUrl(): String {
        return ApiHost.getHost()
    }

    /**
     * These are common device and app fields; platform is fixed to "android" and os_name comes
     * from Build.BRAND.
     */
    override fun getDefaultParams(): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()
        // 添加通用参数
        val deviceId = DeviceUtil.getNewDeviceId(AppContextHolder.getContext())
        params["device_hash"] = deviceId
        params["product_id"] = AppContextHolder.getInstance().proId
        params["app_type"] = AppContextHolder.getInstance().builtInAppType
        params["os_version"] = ApiUtils.getOsVersion()
        params["os_name"] = Build.BRAND
        params["platform"] = "android"
        return params
    }

    override fun getHeader(): MutableMap<String, String> {
        val headers = mutableMapOf<String, String>()
        headers["Content-Type"] = "application/json; charset=UTF-8"
        val usedToken = this.token
        // A null or empty token only logs a warning, and the request goes out without an
        // Authorization header.
        if (usedToken.isNullOrEmpty()){
            Log.w(tag,"token未设置，请检查参数或者自己设置拦截器")
        }else{
            headers["Authorization"] = "Bearer $usedToken"
        }
        return headers
    }
}
