/*
 * Sends a login request built from the caller's map plus fixed product, language and device
 * fields, then reports progress through the four callbacks. The request runs on the IO dispatcher
 * inside launchTask. onStart fires before it, and onComplete fires when the flow ends, whether it
 * succeeded or threw. A non-null payload is stored in UserManager before onSuccess is called.
 */
package com.pelnemex.photoenhancer.ui.login.viewmodel

import android.content.Context
import com.pelnemex.base.util.UserManager
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.ext.launchTask
import com.pelnemex.photoenhancer.app.net.apiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import unnamed.ToastUtils2

class OverseaLoginViewModel : BaseViewModel() {

    /**
     * 登录
     */
    fun startLogin(
        context: Context, extraParams: Map<String, String>,
        onSuccess: () -> Unit, onError: (Throwable) -> Unit, onStart: () -> Unit, onComplete: () -> Unit
    ) {
        val fullParams = mutableMapOf<String, String>().apply {
            if (extraParams.isNotEmpty()) putAll(extraParams)
            // These keys are written after putAll, so they replace any caller entries that use the
            // same names.
            put("product_id", "474")
            put("language", LocalEnvUtil.getLanguage())
            put("device_hash", DeviceUtil.getNewDeviceId(context))
        }
        launchTask {
            flow {
                val loginResponse = apiService.login(fullParams)
                // A missing payload becomes an exception, so it reaches onError instead of being
                // emitted.
                val userInfo = loginResponse.data ?: throw IllegalStateException("User info is null.")
                val accountInfoBean = userInfo
                emit(accountInfoBean)
            }.flowOn(Dispatchers.IO)
                .onStart {
                    onStart.invoke()
                }.onCompletion {
                    onComplete.invoke()
                }.catch { e ->
                    Logger.e(logTag, "Login error: ${e.message}, thread: ${Thread.currentThread().name}")
                    // Because catch sits downstream of onCompletion, onComplete runs before
                    // onError on failure.
                    onError(e)
                }.collect {
                    ToastUtils2.show(context, context.getString(R.string.key_login_success))
                    // Collection runs in launchTask's context, not IO, since flowOn only moves the
                    // upstream block.
                    UserManager.instance.updateUserInfo(it, false)
                    onSuccess()
                }
        }
    }

}
