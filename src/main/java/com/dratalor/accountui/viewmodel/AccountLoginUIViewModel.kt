/*
 * Builds the list of third-party login entries for the login screen and publishes it through
 * loginItems. Google is always first. Facebook and then Twitter follow, each only when
 * AccountLoginConfig reports it enabled.
 */
package com.dratalor.accountui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel
import com.dratalor.accountui.model.ThirdLoginItem
import unnamed.AccountLoginConfig
import unnamed.AccountStrings

class AccountLoginUIViewModel(app: Application) : BaseViewModel(app) {

    val loginItems = MutableLiveData<List<ThirdLoginItem>>()

    fun loadThirdLoginItems() {
        val itemList = mutableListOf<ThirdLoginItem>()
        itemList.add(ThirdLoginItem(AccountStrings.account__login_google, ThirdLoginItem.THIRD_LOGIN_GOOGLE))
        if (AccountLoginConfig.isFacebookEnabled()) {
            itemList.add(ThirdLoginItem(AccountStrings.account__login_facebook, ThirdLoginItem.THIRD_LOGIN_FACEBOOK))
        }
        if (AccountLoginConfig.isTwitterEnabled()) {
            itemList.add(ThirdLoginItem(AccountStrings.account__login_twitter, ThirdLoginItem.THIRD_LOGIN_TWITTER))
        }
        // postValue lets this run off the main thread. Observers receive the whole list at once,
        // for example Google then Twitter when only Twitter is enabled.
        loginItems.postValue(itemList)
    }
}
