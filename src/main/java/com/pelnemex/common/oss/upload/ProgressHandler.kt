/*
 * Callbacks reporting success with result data, failure with a message, or progress as position
 * over total.
 */
package com.pelnemex.common.oss.upload

import com.pelnemex.common.oss.data.ResultData

interface ProgressHandler {
    fun onSuccess(code: Int, data: ResultData?)
    fun onFailure(code: Int, message: String?)
    fun onProgress(code: Int, pos: Long, total: Long)
}
