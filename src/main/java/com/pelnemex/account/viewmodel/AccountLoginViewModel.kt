/*
 * Logs a user in by account and password, or by phone and captcha, letting the login API fill
 * userInfoLiveData and stateLiveData. Each call first records a loginType label. The observers set
 * up in init pass each delivered user to LoginSuccessHandler and log each State.Error as a login
 * failure, both tagged with that label.
 */
package com.pelnemex.account.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelnemex.common.StringUtil
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel
import com.dratalor.commondata.bean.BaseUserInfo
import com.zhy.http.okhttp.model.State
import unnamed.AccountApiManager
import unnamed.LoginSuccessHandler
import unnamed.TrackingLogger

class AccountLoginViewModel(val app: Application) : BaseViewModel(app) {

    val userInfoLiveData = MutableLiveData<BaseUserInfo>()
    val stateLiveData = MutableLiveData<State>()
    /**
     * Set by each login call before its request starts, so the observers tag results with the most
     * recently started login kind.
     */
    private var loginType = "" // mailbox/Verification code/password

    init {
        userInfoLiveData.observeForever {
            Log.d("test","AccountLoginViewModel observeForever:"+it)
            LoginSuccessHandler.handle(app.applicationContext,"AccountLoginViewModel",loginType,it)
        }
        stateLiveData.observeForever {
            if(it is State.Error){
                TrackingLogger.logLoginFailure("AccountLoginViewModel",loginType,"api error",it?.status.toString(),it?.errorMessage?:"",it?.httpResponseCode.toString())
            }
        }
    }

    /**
     * Labels a phone-shaped account "password" and any other account "mailbox".
     */
    fun getLoginType(account: String?): String {
        return if (StringUtil.isPhone(account)) {
            "password"
        } else {
            "mailbox"
        }
    }

    /**
     * There is no Loading guard here, unlike the bind and captcha view models, so every call sends
     * a request.
     */
    fun loginByAccount(account: String, password: String) {
        loginType = getLoginType(account)
        AccountApiManager.loginApi()
            .loginByAccountPassword(account, password, userInfoLiveData, stateLiveData)
    }

    fun loginByPhoneCaptcha(countryCode: String, phone: String, captcha: String) {
        loginType = "Verification code"
        AccountApiManager.loginApi().loginByPhoneCaptcha(countryCode, phone, captcha,
            userInfoLiveData, stateLiveData
        )
    }

}
