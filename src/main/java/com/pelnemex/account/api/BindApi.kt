/*
 * Sends authenticated requests that attach an email or a phone number to a user's contact info at
 * a path built from the user id. Both methods post a loading state, then build the URL from
 * getHostUrl. They attach headers from getHeader and execute with a LiveDataCallback that parses a
 * BaseUser into liveData and reports progress through state. getHeader adds a bearer Authorization
 * header only when setToken was given a non-empty token. setToken returns the instance, so it can
 * be chained before a bind call. Email binding uses a PUT with a form body, while phone binding
 * uses a POST with builder params.
 */
package com.pelnemex.account.api

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.dratalor.commondata.bean.BaseUser
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.model.State
import okhttp3.FormBody
import unnamed.AccountBaseApi
import unnamed.HttpClientHelper
import unnamed.OrderApiHelper

/**
 * 绑定账号接口
 */
class BindApi : AccountBaseApi() {

    fun bindEmail(
        userId: String,
        email: String,
        region: String,
        liveData: MutableLiveData<BaseUser>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>().apply {
            put("email", email)
            put("region", region)
            // is_abroad is always sent as "1" for email binding.
            put("is_abroad", "1")
        }
        val path = "/v1/api/users/$userId/contactinfo"
        state.postValue(State.loading())
        val url = getHostUrl() + path
        val builder = HttpClientHelper.put().url(url)
        builder.headers(getHeader())
        // PUT 请求以表单形式提交参数
        val formBody = FormBody.Builder()
        // Merged parameters go into a form body, since this PUT request carries an explicit body
        // rather than builder params as bindPhone does.
        for ((key, value) in combineParams(params)) {
            formBody.add(key, value)
        }
        builder.body(formBody.build())
        // Each response and body pass through handleResponse before the callback delivers into
        // liveData and state.
        builder.build().execute(BaseApi.LiveDataCallback(liveData, state, BaseUser::class.java) { response, body ->
            handleResponse(response, body)
        })
    }

    fun bindPhone(
        userId: String,
        telephone: String,
        countryCode: String,
        captcha: String,
        region: String,
        liveData: MutableLiveData<BaseUser>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>().apply {
            // userId is sent twice, once in the path and once as the user_id field.
            put("user_id", userId)
            put("telephone", telephone)
            put("country_code", countryCode)
            put("captcha", captcha)
            put("region", region)
        }
        val path = "/v1/api/users/$userId/contactinfo"
        state.postValue(State.loading())
        val url = getHostUrl() + path
        val builder = HttpClientHelper.post().url(url)
        builder.tag(null)
        builder.headers(getHeader())
        builder.params(combineParams(params))
        builder.build().execute(BaseApi.LiveDataCallback(liveData, state, BaseUser::class.java) { response, body ->
            handleResponse(response, body)
        })
    }

    /**
     * Null until setToken is called. getHeader reads it on every request, so it must be set before
     * a bind call for Authorization to be added.
     */
    private var token: String? = null

    fun setToken(token: String): BindApi {
        this.token = token
        return this
    }

    override fun getHeader(): MutableMap<String, String> {
        val header = super.getHeader()
        // With a null or empty token, a warning is logged and the base headers are returned
        // unchanged. The request still goes out, without Authorization.
        if (token.isNullOrEmpty()) {
            Log.w("BindApi", "token未设置，请检查参数或者自己设置拦截器")
            return header
        }
        header["Authorization"] = OrderApiHelper.bearerToken(token!!)
        return header
    }

}
