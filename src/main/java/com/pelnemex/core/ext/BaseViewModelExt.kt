package com.pelnemex.core.ext

import androidx.lifecycle.viewModelScope
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.net.AppException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApiResponse

/**
 * Runs block on the IO dispatcher, then reports its result or failure on the main thread.
 */
fun <T> BaseViewModel.launch(
    block: suspend () -> T,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
) {
    viewModelScope.launch {
        // runCatching also catches CancellationException, so cancelling the scope can reach
        // onError.
        runCatching {
            // Only block runs on IO; onSuccess and onError run on the main dispatcher of
            // viewModelScope.
            withContext(Dispatchers.IO) { block() }
        }.onSuccess(onSuccess).onFailure(onError)
    }
}

/**
 * Same as [launch], for blocks built from suspend calls.
 */
fun <T> BaseViewModel.executeSuspend(
    block: suspend () -> T,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
) = launch(block, onSuccess, onError)

/**
 * Runs block on the main thread in the view model's scope.
 */
fun <T> BaseViewModel.launchUI(
    block: suspend () -> T,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit = {}
) {
    viewModelScope.launch {
        // block starts on the main thread, so it must not block; suspend calls inside pick their
        // own dispatcher.
        runCatching { block() }.onSuccess(onSuccess).onFailure(onError)
    }
}

/**
 * Calls a server API: a response that is not a success becomes an [AppException] carrying the
 * server's code and message, and any other failure is mapped by [AppException.fromThrowable].
 */
fun <T> BaseViewModel.request(
    block: suspend () -> ApiResponse<T>,
    onSuccess: (T?) -> Unit,
    onFailed: (AppException) -> Unit = {}
) {
    viewModelScope.launch {
        runCatching {
            withContext(Dispatchers.IO) { block() }.let {
                // ApiResponse decides success; on failure its status and msg go into the
                // AppException, with msg used for both text fields.
                if (!it.isSuccess()) {
                    throw AppException(it.status, it.msg, it.msg)
                }
                // data can be null even on success, hence T? in onSuccess.
                it.data
            }
        }.onSuccess(onSuccess).onFailure {
            // Every failure, including the AppException thrown above, goes through
            // AppException.fromThrowable.
            onFailed(AppException.fromThrowable(it))
        }
    }
}

/**
 * Same as [request], for APIs whose success response carries data.
 */
@Suppress("UNCHECKED_CAST")
fun <T> BaseViewModel.launchRequest(
    block: suspend () -> ApiResponse<T>,
    onSuccess: (T) -> Unit,
    onFailed: (AppException) -> Unit = {}
) = request(block, { onSuccess(it as T) }, onFailed)
