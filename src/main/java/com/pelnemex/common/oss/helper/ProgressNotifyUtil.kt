/*
 * Forwards upload callbacks to the main thread by posting each one to a Handler bound to the main
 * Looper, whichever thread reports the event.
 */
package com.pelnemex.common.oss.helper

import android.os.Handler
import android.os.Looper
import com.pelnemex.common.oss.data.ResultData
import com.pelnemex.common.oss.upload.CompleteHandler
import com.pelnemex.common.oss.upload.ProgressHandler

object ProgressNotifyUtil {

    private val looperHandler = object: Handler(Looper.getMainLooper()) { }

    @JvmStatic
    fun onComplete(handler: CompleteHandler?) {
        // The null check runs inside the posted block, so a null handler still posts but does
        // nothing, and posts from one thread run in the order made.
        looperHandler.post { handler?.onComplete() }
    }

    @JvmStatic
    fun onError(handler: CompleteHandler?, errorCode: Int, message: String?) {
        looperHandler.post { handler?.onError(errorCode, message) }
    }

    @JvmStatic
    fun onFailure(handler: ProgressHandler?, index: Int, message: String?) {
        looperHandler.post { handler?.onFailure(index, message) }
    }

    @JvmStatic
    fun onProgress(handler: ProgressHandler?, index: Int, progress: Long, totalProgress: Long) {
        looperHandler.post { handler?.onProgress(index, progress, totalProgress) }
    }

    @JvmStatic
    fun onSuccess(handler: ProgressHandler?, index: Int, data: ResultData?) {
        looperHandler.post { handler?.onSuccess(index, data) }
    }
}
