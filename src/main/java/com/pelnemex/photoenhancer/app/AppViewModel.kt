package com.pelnemex.photoenhancer.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnemex.base.util.UserManager
import com.pelnemex.base.util.VipManager
import com.pelnemex.common.logger.Logger
import com.pelnemex.vip.api.VipApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.UserInfo2
import unnamed.UserInfoListener
import unnamed.VipInfo
import unnamed.VipListener

/**
 * App-scoped state: the logged-in user and the VIP info, kept in step with UserManager and
 * VipManager.
 */
class AppViewModel : ViewModel() {

    /** The logged-in user, null when logged out */
    val userInfoLiveData = MutableLiveData<UserInfo2?>()

    /**
     * An alias of userInfoLiveData, not a second source.
     */
    val userInfo: MutableLiveData<UserInfo2?>
        get() = userInfoLiveData

    val vipInfoLiveData = MutableLiveData<VipInfo?>()

    /** True when a feature tapped before login should open once the login has finished */
    val performJumpLiveData = MutableLiveData<Boolean>()

    /** Whether the jump of the screen that asked for the log-in is replayed after it; set by jumpByLogin */
    val jumpAfterLogin = MutableLiveData<Boolean>()

    init {
        UserManager.instance.addListener(object : UserInfoListener {
            override fun onUserInfoChanged(userInfo: UserInfo2?) = this@AppViewModel.onUserInfoChanged(userInfo)
        })
        VipManager.instance.addListener(object : VipListener {
            override fun onVipInfoChanged(vipInfo: VipInfo?) {
                // postValue works from any thread the manager calls back on.
                vipInfoLiveData.postValue(vipInfo)
            }
        })
    }

    fun onUserInfoChanged(userInfo: UserInfo2?) {
        // A login that started from a feature card replays that jump once the user arrives.
        if (userInfo != null && userInfoLiveData.value == null) {
            performJumpLiveData.postValue(jumpAfterLogin.value == true)
        }
        userInfoLiveData.postValue(userInfo)
    }

    fun refreshUserInfo() {
        // setValue, so this must run on the main thread. It resets the value to UserManager's
        // current user.
        userInfoLiveData.value = UserManager.instance.userInfo
        refreshVip()
    }

    /**
     * Reads the VIP info of the logged-in user from the server into VipManager.
     */
    fun refreshVip() {
        // When logged out nothing is fetched, and VipManager keeps what it has.
        if (!UserManager.instance.isLoggedIn) {
            return
        }
        viewModelScope.launch {
            try {
                val vipInfo = withContext(Dispatchers.IO) {
                    VipApi().setToken(UserManager.instance.token)
                        .getVipInfo(UserManager.instance.userName, null)
                }
                // VipManager's listener then posts the new info to vipInfoLiveData.
                VipManager.instance.updateVipInfo(vipInfo)
            } catch (e: Exception) {
                // A failed fetch is only logged, and the previous VIP info stays.
                Logger.e("AppViewModel", "refreshVip error: ${e.message}")
            }
        }
    }

    fun clearLoginInfo() {
        UserManager.instance.clearUserInfo()
        VipManager.instance.clearVipInfo()
        // setValue on the main thread, so observers see null at once.
        userInfoLiveData.value = null
        vipInfoLiveData.value = null
    }
}
