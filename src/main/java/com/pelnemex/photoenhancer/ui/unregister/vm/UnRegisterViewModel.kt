/*
 * Runs account deletion for the logged-in user and reports the outcome as an integer through a
 * callback. It also exposes a LiveData flag that is set for one error case. deleteAccount checks
 * connectivity first, then sends the stored user id, the given password and a fixed app id to the
 * API.
 */
package com.pelnemex.photoenhancer.ui.unregister.vm

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.pelnemex.base.util.UserManager
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.launchRequest
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.getAppViewModel
import com.pelnemex.photoenhancer.app.net.getApiService

import io.github.treech.util.ToastUtils

import unnamed.showToast

/**
 * description：注销viewModel
 */
class UnRegisterViewModel : BaseViewModel() {


    /**
     * Set to true only when deletion fails with error code -205; no other path in this class
     * writes it.
     */
    val unregistered = MutableLiveData<Boolean>()

    /**
     * onResult receives 1 on success, -228 or 2 for those two error codes, and -1 for any other
     * error; when offline it only shows a toast and is never called.
     */
    fun deleteAccount(context: Context, password: String?, onResult: (Int) -> Unit) {
        if (!NetWorkUtil.isConnectNet(context)) {
            ToastUtils.showShort(R.string.network_unAvailable)
            return
        }
        val userId = UserManager.instance.userInfo?.profile?.userId
        launchRequest({ getApiService().deleteAccount(userId, password, "YOUR_APP_ID") },
            {
                Logger.d("UnRegisterViewModel", "deleteAccount Clear login info.")
                showToast(R.string.key_account_unregistered)
                getAppViewModel().clearLoginInfo()
                onResult(1)
            },
            {
                when (it.errorCode) {
                    -228 -> {
                        onResult(-228)
                    }
                    -205 -> {
                        unregistered.value = true
                        onResult(2)
                    }
                    else -> {
                        showToast(R.string.key_unregister_fail)
                        onResult(-1)
                    }
                }
            })

    }

}
