/*
 * Logs a user in by posting to the login endpoint and delivering a BaseUserInfo into liveData. Its
 * three methods differ only in how they fill the params and the type code. Account with password
 * sends type 4 for an email or 2 for a phone, phone with captcha sends type 1, and third-party
 * login takes its type from the caller. Each method posts a loading state, builds the request with
 * headers and combineParams, and executes it. The callback routes the response through
 * handleResponse.
 */
package com.pelnemex.account.api

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.model.State
import unnamed.AccountBaseApi
import unnamed.HttpClientHelper

/**
 * 登录相关接口
 */
class LoginApi : AccountBaseApi() {

    fun loginByAccountPassword(
        account: String,
        password: String,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>()
        if (!TextUtils.isEmpty(account) && account.contains("@")) {
            params["email"] = account
            params["type"] = "4"
        } else {
            params["telephone"] = account
            params["type"] = "2"
        }
        params["password"] = password
        state.postValue(State.loading())
        val url = getHostUrl() + "/v1/api/login"
        // run returns the built request, on which execute is then called.
        HttpClientHelper.post().url(url).run {
            tag(null)
            headers(getHeader())
            params(combineParams(params))
            build()
        }.execute(BaseApi.LiveDataCallback(liveData, state, BaseUserInfo::class.java) { response, body ->
            handleResponse(response, body)
        })
    }

    fun loginByPhoneCaptcha(
        countryCode: String,
        phone: String,
        captcha: String,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>()
        params["country_code"] = countryCode
        params["telephone"] = phone
        params["captcha"] = captcha
        params["type"] = "1"
        state.postValue(State.loading())
        val url = getHostUrl() + "/v1/api/login"
        HttpClientHelper.post().url(url).run {
            tag(null)
            headers(getHeader())
            params(combineParams(params))
            build()
        }.execute(BaseApi.LiveDataCallback(liveData, state, BaseUserInfo::class.java) { response, body ->
            handleResponse(response, body)
        })
    }

    fun loginByThirdPart(
        type: Int,
        provider: String?,
        account: String?,
        basePlatformParams: Map<String, String>,//授权信息
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>()
        // The platform authorization info is copied first, so type, provider and account written
        // after it replace any same-named keys it carries.
        params.putAll(basePlatformParams)
        params["type"] = type.toString()
        // A null provider or account is left out entirely rather than sent empty.
        provider?.let { params["provider"] = it }
        account?.let { params["account"] = it }
        state.postValue(State.loading())
        val url = getHostUrl() + "/v1/api/login"
        HttpClientHelper.post().url(url).run {
            tag(null)
            headers(getHeader())
            params(combineParams(params))
            build()
        }.execute(BaseApi.LiveDataCallback(liveData, state, BaseUserInfo::class.java) { response, body ->
            handleResponse(response, body)
        })
    }

}
