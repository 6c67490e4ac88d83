/*
 * Process-wide singleton that runs suspend work on the IO dispatcher from a lazily created
 * MainScope and hands the outcome to callbacks.
 */
package com.pelnemex.core.scope

import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class AppCoroutineScope {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppCoroutineScope() }

        fun getDefaultInstance(): AppCoroutineScope {
            return instance
        }
    }

    val appCoroutineScope by lazy {
        MainScope()
    }

    // Runs block on the IO dispatcher, then reports the outcome to success or error.
    fun <T> launchBlock(
        block: suspend () -> T,
        success: (T) -> Unit,
        error: (Throwable) -> Unit
    ) {
        appCoroutineScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    block()
                }
            }
            // Both callbacks run back on the main dispatcher, since withContext returns there, and
            // only one of them fires for each block.
            result.onSuccess(success).onFailure(error)
        }
    }


}
