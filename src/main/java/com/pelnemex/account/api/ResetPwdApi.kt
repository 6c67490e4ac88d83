/*
 * Sends password-reset requests as form-encoded PUTs to the users password endpoint. One method
 * works by email and the other by telephone with a country code. Both follow the same steps: build
 * the field map, post a loading state, add the base-class headers, turn combineParams' result into
 * a FormBody, and execute. The callback is built from liveData, state and BaseUserInfo, and it
 * hands the raw response and throwable to handleResponse. Callers watch state for progress and
 * outcome, and liveData for the returned user.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.model.State
import okhttp3.FormBody
import unnamed.AccountBaseApi
import unnamed.HttpClientHelper
import unnamed.PutRequestBuilder

/**
 *Description: 修改密码
 */
class ResetPwdApi : AccountBaseApi() {

    /**
     * Resets the password of the account tied to email; captcha is the code sent to that address.
     * The result arrives later through liveData and state, not as a return value.
     */
    fun resetEmailPwd(
        email: String,
        pwd: String,
        captcha: String,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = mapOf(
            "email" to email,
            "password" to pwd,
            "captcha" to captcha
        )
        // Uses postValue rather than setValue, so this method may be called from a background
        // thread.
        state.postValue(State.loading())
        val url = getHostUrl() + "/v1/api/users/password"
        val request: PutRequestBuilder = HttpClientHelper.getInstance().put(url)
        request.headers(getHeader())
        val formBody = FormBody.Builder()
        // The form is built from combineParams' result, not from params directly, so whatever
        // pairs it returns are exactly what gets sent.
        for ((key, value) in combineParams(params)) {
            formBody.add(key, value)
        }
        request.requestBody(formBody.build())
        request.build()
            .execute(
                BaseApi.LiveDataCallback(
                    liveData,
                    state,
                    BaseUserInfo::class.java
                ) { response, t ->
                    handleResponse(
                        response,
                        t
                    )
                })
    }

    /**
     * Same request as resetEmailPwd, but the account is identified by telephone plus country code
     * instead of email.
     */
    fun resetPhonePwd(
        telephone: String,
        pwd: String,
        captcha: String,
        countryCode: Int,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        // countryCode is sent as its decimal string; for example, 86 becomes "86".
        val params = mapOf(
            "telephone" to telephone,
            "password" to pwd,
            "captcha" to captcha,
            "country_code" to countryCode.toString()
        )
        state.postValue(State.loading())
        val url = getHostUrl() + "/v1/api/users/password"
        val request: PutRequestBuilder = HttpClientHelper.getInstance().put(url)
        request.headers(getHeader())
        val formBody = FormBody.Builder()
        for ((key, value) in combineParams(params)) {
            formBody.add(key, value)
        }
        request.requestBody(formBody.build())
        request.build()
            .execute(
                BaseApi.LiveDataCallback(
                    liveData,
                    state,
                    BaseUserInfo::class.java
                ) { response, t ->
                    handleResponse(
                        response,
                        t
                    )
                })
    }
}
