/*
 * Checks password-reset input and runs an email or phone reset through the reset model. Each reset
 * call first records its reset type, then passes userInfoLiveData and stateLiveData to the model
 * to fill. The observers attached in init use that type as the save key for returned user info and
 * as the event name for logged failures. The reset type must therefore be set before the request
 * starts, and both reset methods set it first.
 */
package com.pelnemex.account.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelnemex.common.StringUtil
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.model.State
import unnamed.AccountApi
import unnamed.DeviceUtils
import unnamed.TrackingLogger
import unnamed.UserInfoStore

class AccountResetViewModel(
    application: Application
) : BaseViewModel(application) {

    private val _application: Application = application

    val userInfoLiveData = MutableLiveData<BaseUserInfo>()
    val stateLiveData = MutableLiveData<State>()
    private var resetType: String = ""

    init {
        userInfoLiveData.observeForever { userInfo -> onUserInfoChanged(userInfo) }
        stateLiveData.observeForever(Observer<State?> { state ->
            onStateChanged(state)
        })
    }

    /**
     * The codes are -1 for an empty address, -2 for a bad format, -3 for an empty captcha, -5 for
     * an invalid captcha, -4 for an empty password and 1 for valid input. The captcha is checked
     * before the password. An address that passes the format check, with captcha "12" and an empty
     * password, yields -5 rather than -4, because the length check fails first.
     */
    fun validateEmail(email: String, captcha: String, password: String): Int = when {
        email.isEmpty() -> -1
        !StringUtil.isEmail(email) -> -2
        captcha.isEmpty() -> -3
        !isCaptchaValid(captcha) -> -5
        password.isEmpty() -> -4
        else -> 1
    }

    fun validatePhone(phone: String, captcha: String, password: String): Int = when {
        phone.isEmpty() -> -1
        !DeviceUtils.isValidPhone(phone) -> -2
        captcha.isEmpty() -> -3
        !isCaptchaValid(captcha) -> -5
        password.isEmpty() -> -4
        else -> 1
    }

    /**
     * Both the format check and an exact length of 4 must hold, so a five-character code fails
     * even when StringUtil.isValidCaptcha accepts it.
     */
    fun isCaptchaValid(captcha: String): Boolean =
        StringUtil.isValidCaptcha(captcha) && captcha.length == 4

    fun resetByEmail(email: String, pwd: String, captcha: String) {
        this.resetType = "emailForReset"
        AccountApi.getResetModel().resetEmailPwd(
            email,
            pwd,
            captcha,
            userInfoLiveData,
            stateLiveData
        )
    }

    fun resetByPhone(telephone: String, pwd: String, captcha: String, areaCode: Int) {
        this.resetType = "phoneForReset"
        AccountApi.getResetModel().resetPhonePwd(
            telephone,
            pwd,
            captcha,
            areaCode,
            userInfoLiveData,
            stateLiveData
        )
    }

    private fun onUserInfoChanged(baseUserInfo: BaseUserInfo) {
        val applicationContext = this._application.applicationContext
        UserInfoStore.save(
            applicationContext, "AccountResetViewModel",
            this.resetType, baseUserInfo
        )
    }

    private fun onStateChanged(state: State?) {
        if (state is State.Error) {
            TrackingLogger.logLoginFailure(
                "AccountResetViewModel", this.resetType,
                "api error", state.status.toString(), state.errorMessage ?: "",
                state.httpResponseCode.toString()
            )
        }
    }
}
