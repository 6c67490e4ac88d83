/*
 * Collects the results of a batch, one ResultData per item, plus one optional batch-level error.
 */
package com.pelnemex.common.oss.data

class BatchResultData {
    var resultData: MutableList<ResultData> = mutableListOf()
    var error: ErrorData? = null
}
