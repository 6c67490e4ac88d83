/*
 * Callback pair reporting an operation's completion or its failure with a code.
 */
package com.pelnemex.common.oss.upload

interface CompleteHandler {
    fun onComplete()
    fun onError(code: Int, message: String?)
}
