package com.pelnemex.payment.bean

/**
 * Outcome of a Google Play purchase upload: the HTTP code and raw body, and the parsed result when
 * there is one.
 */
class GooglePostInfo {
    /**
     * Starts at 0, which is not an HTTP status, and result stays null until set.
     */
    var errorCode: Int = 0
    var errorMsg: String? = null
    var result: TransactionResult? = null
}
