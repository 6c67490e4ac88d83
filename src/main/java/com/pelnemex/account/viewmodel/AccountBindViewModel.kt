/*
 * Binds an email or phone to an account through the bind API and records tracking events for the
 * outcome. bindEmail and bindPhone store the bind kind in bindType, then run the request on the
 * short thread pool. That background step skips the call while a previous one is still Loading,
 * posts Loading, and lets the API fill userLiveData and stateLiveData. Observers registered in
 * init log a success for each delivered user and a failure for each State.Error, both tagged with
 * the current bindType.
 */
package com.pelnemex.account.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelnemex.common.Thread.ThreadManager
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel
import com.dratalor.commondata.bean.BaseUser
import com.zhy.http.okhttp.model.State
import unnamed.AccountApiManager
import unnamed.TrackingLogger

class AccountBindViewModel(val app: Application) : BaseViewModel(app) {

    val userLiveData = MutableLiveData<BaseUser>()
    val stateLiveData = MutableLiveData<State>()
    /**
     * Written at the start of each bind call and read by the tracking observers and isBindPhone.
     * It always reflects the most recently started bind.
     */
    private var bindType = "" // bindEmail/bindPhone

    init {
        // observeForever has no lifecycle owner, so these observers stay attached for as long as
        // the LiveData objects live.
        userLiveData.observeForever {
            TrackingLogger.logLoginSuccess("AccountBindViewModel",bindType,false)
        }
        stateLiveData.observeForever {
            if(it is State.Error){
                TrackingLogger.logLoginFailure("AccountBindViewModel",bindType,"api error",it?.status.toString(),it?.errorMessage?:"",it?.httpResponseCode.toString())
            }
        }
    }

    /**
     * True only after bindPhone has been called more recently than bindEmail; false before any
     * bind.
     */
    fun isBindPhone(): Boolean {
        return bindType == "bindPhone"
    }

    fun bindEmail(userId: String, token: String, email: String, region: String) {
        bindType = "bindEmail"
        // The request runs on the short pool, so the duplicate-request check below runs there
        // rather than on the caller's thread.
        ThreadManager.getShortPool().execute {
            bindEmailInBackground(token, userId, email, region)
        }
    }

    fun bindPhone(
        userId: String,
        token: String,
        telephone: String,
        countryCode: String,
        captcha: String,
        region: String
    ) {
        bindType = "bindPhone"
        ThreadManager.getShortPool().execute {
            bindPhoneInBackground(token, userId, telephone, countryCode, captcha, region)
        }
    }

    private  fun bindEmailInBackground(token: String,userId:String,email: String, region: String) {
        // While an earlier bind is still Loading, a new one is dropped, not queued.
        if (stateLiveData.value is State.Loading) {
            return
        }
        stateLiveData.postValue(State.loading())
        AccountApiManager.bindApi().setToken(token).bindEmail(userId,email, region, userLiveData, stateLiveData)
    }

    private fun bindPhoneInBackground(
        token: String,
        userId:String,
        telephone: String,
        countryCode: String,
        captcha: String,
        region: String
    ) {
        if (stateLiveData.value is State.Loading) {
            return
        }
        stateLiveData.postValue(State.loading())
        AccountApiManager.bindApi().setToken(token).bindPhone(userId,telephone, countryCode, captcha, region, userLiveData, stateLiveData)
    }
}
