/*
 * Wraps two password-recovery network calls, one sending a verification code to an email and one
 * resetting the password with that code, and routes each outcome back to the caller through
 * callbacks and toasts.
 */
package com.pelnemex.photoenhancer.ui.login.viewmodel

import android.content.Context
import com.pelnemex.base.util.UserManager
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.request
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.net.getApiService
import unnamed.ToastUtils2

class ForgetPasswordViewModel:BaseViewModel() {

    fun requestVerificationCode(context: Context, email: String, onError: () -> Unit) {
        request({
            getApiService().getVerificationCode(email)
        }, {
            // A null response shows no toast, so only a non-null result tells the user the code
            // was sent.
            it?.apply {
                val string = context.getString(R.string.key_has_been_send)
                ToastUtils2.show(context, string)
            }
        }, { error ->
            onError.invoke()
            // Error code -305 gets the overrun message, and every other failure falls back to the
            // generic system-error text.
            val string: String = if (error.errorCode == -305) {
                context.getString(R.string.key_get_code_overrun)
            } else {
                context.getString(R.string.key_system_error)
            }
            ToastUtils2.show(context, string)
            Logger.e(logTag,"requestVerificationCode error: ${error.errorMsg}")
        })
    }

    fun resetPassword(email: String, verificationCode: String, password: String, onStart: () -> Unit, onComplete: () -> Unit, onError: (Int) -> Unit, onSuccess: () -> Unit) {
        // onStart fires before the request, and onComplete fires after onSuccess or onError on
        // every path.
        onStart.invoke()
        request({
            getApiService().resetPassword(email, password, verificationCode)
        }, {
            if (it != null) {
                // save user info
                val userManager = UserManager.instance
                userManager.updateUserInfo(it)
                onSuccess.invoke()
            } else {
                onError.invoke(-1)
            }
            onComplete.invoke()
        }, { error ->
            if (error.errorMsg == "600400" || error.errorCode == -303 || error.errorCode == -307) {
                onError.invoke(600400)
            } else {
                onError.invoke(error.errorCode)
            }
            onComplete.invoke()
            Logger.e(logTag,"Reset password error: ${error.message}")
        })
    }
}
