/*
 * Asks the backend whether an email is registered, fetching on the IO dispatcher and handing the
 * returned state to the caller, with start and end callbacks around the request.
 */
package com.pelnemex.photoenhancer.ui.login.viewmodel

import android.content.Context
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.ext.launchTask
import com.pelnemex.photoenhancer.app.net.getApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import unnamed.ToastUtils2

class InputEmailViewModel : BaseViewModel() {

    fun checkEmailRegisterState(context: Context, email: String, onStart: () -> Unit, onEnd: () -> Unit, onSuccess: (State: Int) -> Unit) {
        launchTask {
            // onCompletion sits before catch, so onEnd runs after both success and failure.
            flow {
                val response = getApiService().checkEmailRegister(email)
                // Null data becomes an exception, so it gets the same toast and log as a network
                // error, and onSuccess is not called.
                val data = response.data ?: throw IllegalStateException("checkEmailRegister data is null")
                emit(data)
            }.flowOn(Dispatchers.IO)
                .onStart { onStart() }
                .onCompletion { onEnd() }
                .catch { cause ->
                    ToastUtils2.show(context, context.getString(R.string.key_system_error))
                    // catch runs in the collector's context, not on IO.
                    Logger.e(logTag, "Check email register state error: ${cause.message}, thread: ${Thread.currentThread().name}")
                }.collect {
                    // The state integer is passed through as is.
                    onSuccess.invoke(it.state)
                }
        }
    }
}
