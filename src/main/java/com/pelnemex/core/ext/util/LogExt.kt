package com.pelnemex.core.ext.util

import android.util.Log

const val DEFAULT_LOG_TAG = "core"

/** Logs this text at debug level. */
fun String.printLog(tag: String = DEFAULT_LOG_TAG) {
    Log.d(tag, this)
}

object LogUtil {

    /**
     * Error level, with the same default tag as printLog.
     */
    fun e(message: String, tag: String = DEFAULT_LOG_TAG) {
        Log.e(tag, message)
    }
}
