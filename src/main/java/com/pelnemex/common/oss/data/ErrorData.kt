/*
 * Mutable error record with a numeric code, a text cause and an optional exception; both filled
 * constructors delegate to setMsg.
 */
package com.pelnemex.common.oss.data

class ErrorData {
    var code: Int = 0
    var cause: String? = null
    var exception: Exception? = null

    constructor(code: Int, cause: String?) {
        setMsg(code, cause)
    }

    constructor(code: Int, cause: String?, exception: Exception?) {
        setMsg(code, cause, exception)
    }


    constructor()

    /**
     * Leaves any exception set earlier in place.
     */
    fun setMsg(code: Int, cause: String?) {
        this.code = code
        this.cause = cause
    }

    fun setMsg(code: Int, cause: String?, exception: Exception?) {
        this.code = code
        // Appends the exception message after a space; a null cause or null exception shows up as
        // the text "null".
        this.cause = "$cause ${exception?.message}"
        this.exception = exception
    }

    override fun toString(): String {
        return "ErrorData(errorCode=$code, errorCause=$cause, exception=$exception)"
    }
}
