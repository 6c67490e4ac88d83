/*
 * Registers an account with either an email and password or a phone and password. Each method
 * stores a type code in the type field, and the getDefaultParams override adds it as the "type"
 * default parameter. Email registration posts to the login endpoint with register set to "1",
 * while phone registration posts to the register endpoint. Both send a loading state first and
 * deliver a BaseUserInfo into liveData through a LiveDataCallback that passes each response to
 * handleResponse.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.model.State
import unnamed.AccountBaseApi
import unnamed.HttpClientHelper

/**
 * 注册相关接口
 */
class RegisterApi : AccountBaseApi() {

    fun registerByEmailPwd(
        email: String,
        pwd: String,
        region: String?,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>().apply {
            put("email", email)
            put("password", pwd)
            // Region is only sent when it is non-null.
            if (region != null)
                put("region", region)
            put("register", "1")
        }
        // Set before the request is built, so getDefaultParams reports type 4 for this email
        // registration.
        this.type = 4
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

    fun registerByPhonePwd(
        telephone: String,
        pwd: String,
        countryCode: Int,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>().apply {
            put("telephone", telephone)
            put("password", pwd)
            put("country_code", countryCode.toString())
        }
        // Set before the request is built, so getDefaultParams reports type 1 for this phone
        // registration.
        this.type = 1
        state.postValue(State.loading())
        val url = getHostUrl() + "/v1/api/register"
        HttpClientHelper.post().url(url).run {
            tag(null)
            headers(getHeader())
            params(combineParams(params))
            build()
        }.execute(BaseApi.LiveDataCallback(liveData, state, BaseUserInfo::class.java) { response, body ->
            handleResponse(response, body)
        })
    }

    /**
     * Starts at 1. Each register method overwrites it, and the last value stays on the instance.
     */
    private var type = 1
    override fun getDefaultParams(): MutableMap<String, String> =
        super.getDefaultParams().apply {
            // Inside apply, this is the map, so the qualified this@RegisterApi is needed to reach
            // the type field.
            put("type", this@RegisterApi.type.toString())
        }

    companion object

}
