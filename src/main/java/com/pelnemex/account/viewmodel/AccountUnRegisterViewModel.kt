/*
 * Holds a nullable flag and a request state as LiveData for a screen to observe.
 */
package com.pelnemex.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zhy.http.okhttp.model.State

class AccountUnRegisterViewModel : ViewModel() {

    val flagLiveData = MutableLiveData<Boolean?>()
    val stateLiveData = MutableLiveData<State>()
}
