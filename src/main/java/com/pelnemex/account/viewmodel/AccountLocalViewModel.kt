/*
 * Picks a region code from the app distribution and publishes it through LiveData. An observer
 * registered at construction passes every published region to LocalRegionManager, and a success
 * state is posted for the UI.
 */
package com.pelnemex.account.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.pelnemex.account.bean.LocalRegionInfo
import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel

import unnamed.LoadState
import unnamed.LocalRegionManager

class AccountLocalViewModel(app: Application) : BaseViewModel(app) {
    val regionInfo = MutableLiveData<LocalRegionInfo>()
    val resultLiveData = MutableLiveData<LoadState>()
    private val application = app

    init {
        regionInfo.observeForever {
            LocalRegionManager.update(application,it)
        }
    }

    fun updateRegion(){
        val localRegionInfo = LocalRegionInfo()
        if(AppConfig.distribution().isMainland()) {
            localRegionInfo.iso_code = "CN"
        }else
        {
        localRegionInfo.iso_code = "EN"
        }
            // postValue delivers asynchronously on the main thread, so the region manager update
            // happens after this call rather than inline.
            regionInfo.postValue(localRegionInfo)
        resultLiveData.postValue(LoadState.success())

    }
}
