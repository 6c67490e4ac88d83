/*
 * Asks the server to send a verification code to an email or a phone, posting to the same captcha
 * endpoint. Each call posts a loading state and sends headers and combined params. It delivers a
 * Boolean result into liveData through a LiveDataCallback. The scene chosen with setScene is added
 * to the default parameters by the getDefaultParams override. That override throws when no scene
 * was set, so setScene must come before any request that builds default params.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.zhy.http.okhttp.api.BaseApi
import com.zhy.http.okhttp.model.State
import unnamed.AccountBaseApi
import unnamed.HttpClientHelper

/**
 * 发送验证码相关接口
 */
class CaptchaApi : AccountBaseApi() {

    fun getEmailCaptcha(
        email: String,
        liveData: MutableLiveData<Boolean>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>().apply {
            put("email", email)
        }
        state.postValue(State.loading())
        val url = getHostUrl() + "/v1/api/captcha"
        val builder = HttpClientHelper.post().url(url)
        builder.tag(null)
        builder.headers(getHeader())
        builder.params(combineParams(params))
        // Boolean::class.javaObjectType is the boxed java.lang.Boolean class rather than the
        // primitive one, which matches MutableLiveData<Boolean>.
        builder.build().execute(BaseApi.LiveDataCallback(liveData, state, Boolean::class.javaObjectType) { response, body ->
            handleResponse(response, body)
        })
    }

    fun getPhoneCaptcha(
        telephone: String,
        countryCode: Int,
        liveData: MutableLiveData<Boolean>,
        state: MutableLiveData<State>
    ) {
        val params = mutableMapOf<String, String>().apply {
            put("telephone", telephone)
            // countryCode is an Int here and sent in decimal form, e.g. 86 becomes "86".
            put("country_code", countryCode.toString())
        }
        state.postValue(State.loading())
        val url = getHostUrl() + "/v1/api/captcha"
        val builder = HttpClientHelper.post().url(url)
        builder.tag(null)
        builder.headers(getHeader())
        builder.params(combineParams(params))
        builder.build().execute(BaseApi.LiveDataCallback(liveData, state, Boolean::class.javaObjectType) { response, body ->
            handleResponse(response, body)
        })
    }

    /**
     * Null until setScene is called. The value then stays on this instance for every later
     * request.
     */
    private var scene: CaptchaScene? = null
    fun setScene(scene: CaptchaScene): CaptchaApi {
        this.scene = scene
        return this
    }

    /**
     * Each entry carries the string sent as the scene parameter. The trailing comments give its
     * ordinal.
     */
    enum class CaptchaScene(val scene: String) {
        SCENE_REGISTER("register"),//注册流程申请验证码 0
        SCENE_LOGIN("login"),//登录流程申请验证码 1
        SCENE_BIND("bind"),//绑定流程申请验证码 2
        SCENE_REBIND("rebind"),//更换绑定流程申请验证码 3
        SCENE_RESET_PWD("resetpwd"),//重置密码流程申请验证码 4
        SCENE_FORCE_BIND("forcebind")//强制绑定流程申请验证码 5
        ;
    }

    override fun getDefaultParams(): MutableMap<String, String> {
        val params = super.getDefaultParams()
        // A missing scene throws an Exception instead of yielding params without it.
        params["scene"] = scene?.scene ?: throw Exception("场景未设置")
        return params
    }

}
