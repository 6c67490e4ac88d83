/*
 * Sends e-mail login or registration requests to the server and passes the returned user to
 * UserManager. startLogin calls onStart before the request and onEnd after it, and reports success
 * or an error code in between.
 */
package com.pelnemex.photoenhancer.ui.login.viewmodel

import com.pelnemex.base.util.UserManager
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.request
import com.pelnemex.photoenhancer.app.net.getApiService

import io.github.treech.util.Utils

class EmailLoginViewModel : BaseViewModel() {
    /**
     * With isLogin false, the same login call becomes a registration by adding register and an
     * uppercased region. onError gets -1 when the server returns a null result, and the failure's
     * errorCode otherwise.
     */
    fun startLogin(
        isLogin: Boolean,
        email: String,
        password: String,
        onStart: () -> Unit,
        onEnd: () -> Unit,
        onSuccess: () -> Unit,
        onError: (Int) -> Unit
    ) {
        onStart()
        request({
            getApiService().login(
                HashMap<String, String>().apply {
                    put("email", email)
                    put("password", password)
                    put("type", "4")
                    put("product_id", "474")
                    put("language", LocalEnvUtil.getLanguage())
                    put("device_hash", DeviceUtil.getNewDeviceId(Utils.getApp()))
                    if (!isLogin) {
                        put("register", "1")
                        put("region", LocalEnvUtil.getCountry().uppercase())
                    }
                }
            )
        }, onSuccess = { result ->
            if (result != null) {
                // updateUserInfo runs before onSuccess. onEnd is called after whichever callback
                // runs, on both the success and the failure path.
                UserManager.instance.updateUserInfo(result)
                onSuccess()
            } else {
                onError(-1)
            }
            onEnd()
        }, onFailed = {
            onError(it.errorCode)
            onEnd()
            Logger.e(logTag, "Password login error: ${it.errorMsg}, isLogin: $isLogin")
        })
    }
}
