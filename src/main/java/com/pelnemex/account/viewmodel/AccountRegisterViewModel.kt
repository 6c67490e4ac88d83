/*
 * Runs email or phone registration through the register model and reacts to what it reports back.
 * Each register call hands userInfoLiveData and stateLiveData to the model, which fills them, and
 * the init block observes both for the life of the instance. A user-info update is saved to
 * storage when a user is already logged in, and is otherwise logged as a login success. An error
 * state is logged as a login failure. Every save key and event name depends on
 * registerTypeLiveData: 1 picks the phone name, and any other value picks the email name.
 */
package com.pelnemex.account.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.model.State
import unnamed.AccountApi
import unnamed.AppContextHolder
import unnamed.TrackingLogger
import unnamed.UserInfoStore

class AccountRegisterViewModel(
    application: Application
) : BaseViewModel(application) {

    private val _application: Application = application

    /**
     * Set to 0 with postValue, which delivers later on the main thread, so its value can still be
     * null just after construction. The when blocks below treat both null and 0 as the email case,
     * so a callback in that window still saves or logs under the email name.
     */
    val registerTypeLiveData = MutableLiveData<Int>()
    val userInfoLiveData = MutableLiveData<BaseUserInfo>()
    val stateLiveData = MutableLiveData<State>()
    val resultCodeLiveData = MutableLiveData<Int>()
    val flagLiveData = MutableLiveData<Boolean>()

    init {
        userInfoLiveData.observeForever { userInfo -> onUserInfoChanged(userInfo) }
        stateLiveData.observeForever(Observer<State?> { state ->
            onStateChanged(state)
        })
        registerTypeLiveData.postValue(0)
    }

    fun registerByEmail(email: String, pwd: String, inviteFrom: String?) {
        AccountApi.getRegisterModel().registerByEmailPwd(
            email, pwd, inviteFrom, userInfoLiveData, stateLiveData
        )
    }

    fun registerByPhone(telephone: String, pwd: String, areaCode: Int) {
        AccountApi.getRegisterModel().registerByPhonePwd(
            telephone, pwd, areaCode, userInfoLiveData, stateLiveData
        )
    }

    private fun onUserInfoChanged(baseUserInfo: BaseUserInfo) {
        val userManager = AppContextHolder.getUserManager()
        if (userManager.isLoggedIn) {
            val saveKey = when (registerTypeLiveData.value) {
                1 -> "phoneForRegister"
                else -> "emailForRegister"
            }
            UserInfoStore.save(
                _application, "AccountRegisterViewModel", saveKey, baseUserInfo
            )
        } else {
            val eventName = when (registerTypeLiveData.value) {
                1 -> "phoneForRegister"
                else -> "emailForRegister"
            }
            TrackingLogger.logLoginSuccess("AccountRegisterViewModel", eventName, true)
        }
    }

    private fun onStateChanged(state: State?) {
        if (state is State.Error) {
            val eventName = when (registerTypeLiveData.value) {
                1 -> "phoneForRegister"
                else -> "emailForRegister"
            }
            TrackingLogger.logLoginFailure(
                "AccountRegisterViewModel", eventName,
                "api error", state.status.toString(), state.errorMessage ?: "",
                state.httpResponseCode.toString()
            )
        }
    }

}
