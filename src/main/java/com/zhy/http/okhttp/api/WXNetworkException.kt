/*
 * Exception carrying a numeric error code, a status and an optional OkHttp Response; the message
 * goes to Exception too, so getMessage returns errorMsg.
 */
package com.zhy.http.okhttp.api

import okhttp3.Response

class WXNetworkException(errorCode: Int, status: Int, errorMsg: String?, response: Response? = null) :
    Exception(errorMsg) {
    val errorCode = errorCode
    val status = status
    val errorMsg = errorMsg
    val response: Response? = response

    /**
     * Four distinct error codes meant for the errorCode field.
     */
    companion object {
        const val API_ERROR_STATUS_NOT_SUC = -0xff01
        const val API_ERROR_RESPONSE_ERROR = -0xff00
        const val API_ERROR_RESPONSE_INTERCEPT = -0xff02
        const val API_ERROR_REQUEST_ERROR = -0xfff0
    }

    override fun toString(): String {
        return "WXNetworkException(errorCode=$errorCode, status=$status, errorMsg='$errorMsg', response=$response)"
    }
}
