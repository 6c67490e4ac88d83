package com.zhy.http.okhttp.model

/**
 * Progress of a request as posted to LiveData: Loading, then Success or Error. httpResponseCode
 * is the HTTP code (or a negative client code), status the server's status field.
 */
sealed class State {
    object Loading : State()

    object Success : State()

    /**
     * A class rather than an object, so each failure carries its own codes and message; Loading
     * and Success are shared singletons.
     */
    class Error(val httpResponseCode: Int, val status: Int, val errorMessage: String?) : State()

    companion object {
        @JvmStatic
        fun loading(): State = Loading

        @JvmStatic
        fun success(): State = Success

        @JvmStatic
        fun error(httpResponseCode: Int, status: Int, errorMessage: String?): State =
            Error(httpResponseCode, status, errorMessage)
    }
}
