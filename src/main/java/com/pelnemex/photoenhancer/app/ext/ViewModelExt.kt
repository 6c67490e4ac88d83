/*
 * Launches coroutines in viewModelScope, so they stop when the ViewModel is cleared. The second
 * form runs its block on a dispatcher and hands the outcome to result wrapped by
 * ResultState.success or ResultState.error.
 */
package com.pelnemex.photoenhancer.app.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ResultState
import kotlinx.coroutines.Dispatchers

/**
 * viewModelScope.launch{}
 */
fun ViewModel.launchTask(block: suspend () -> Unit) {
    viewModelScope.launch { block() }
}

/**
 * viewModelScope.launch {
 *      runCatching()
 *  }
 */
fun <T> ViewModel.launchTask(
    block: suspend () -> T,
    result: (ResultState<T>) -> Unit,
    onComplete: () -> Unit = {},
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    viewModelScope.launch {
              // Only block runs on the dispatcher, which is IO by default; result and onComplete
              // run back in viewModelScope's own context, the main thread.
              kotlin.runCatching { withContext(dispatcher) { block() } }.onSuccess {
                result(ResultState.success(it))
                // onComplete runs after result on both paths, so it always sees the state already
                // delivered.
                onComplete()
            }.onFailure {
                it.printStackTrace()
                result(ResultState.error(it))
                onComplete()
            }
    }
}
