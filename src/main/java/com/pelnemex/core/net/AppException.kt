/*
 * Converts any throwable into an AppException that carries a numeric code, a short message and the
 * original message as log text. fromThrowable returns an AppException unchanged. For any other
 * throwable, it picks a code and message from the throwable's type. On connection failures it also
 * checks connectivity through the application context.
 */
package com.pelnemex.core.net

import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.photoenhancer.app.App
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.zhy.http.okhttp.api.WXNetworkException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * errorLog is passed to Exception, so the exception's message is the log text, not errorMsg.
 */
class AppException(
    val errorCode: Int = -1,
    val errorMsg: String? = "",
    val errorLog: String? = ""
) : Exception(errorLog) {
    companion object {
        const val ERROR_NETWORK = -2
        const val ERROR_TIMEOUT = -3
        const val ERROR_DATA_EMPTY = -5

        /**
         * Branches are tested in order and the first matching type wins; a WXNetworkException
         * keeps its own code, with a null message becoming empty.
         */
        fun fromThrowable(throwable: Throwable): AppException {
            if (throwable is AppException) {
                return throwable
            }

            // App.instance is read for every input that is not already an AppException, not only
            // for network failures.
            val appContext = App.instance.applicationContext

            var errorCode = -1
            lateinit var errorMsg: String

            if (throwable is UnknownHostException || throwable is ConnectException) {
                errorCode = ERROR_NETWORK

                // Example: an UnknownHostException with no connection gives code -2 and "Network
                // not connected."; the same exception while connected gives "Network error.".
                errorMsg = if (!NetWorkUtil.isConnectNet(appContext)) {
                    "Network not connected."
                } else {
                    "Network error."
                }
            } else if (throwable is JsonParseException || throwable is JsonSyntaxException) {
                errorCode = -4
                errorMsg = "Data json parse error."
            } else if (throwable is TimeoutException || throwable is SocketException || throwable is SocketTimeoutException) {
                errorCode = ERROR_TIMEOUT
                errorMsg = "Network connect timeout."
            } else if (throwable is WXNetworkException) {
                errorCode = throwable.errorCode
                errorMsg = throwable.errorMsg ?: ""
            } else {
                errorCode = -1
                // Any other throwable gives code -1 and its own message, or "Unknown error." when
                // that message is null.
                errorMsg = throwable.message ?: "Unknown error."
            }

            return AppException(errorCode, errorMsg, throwable.message)
        }
    }

    override fun toString(): String {
        return "AppException(errorCode=$errorCode, errorMsg=$errorMsg, errorLog=$errorLog)"
    }
}
