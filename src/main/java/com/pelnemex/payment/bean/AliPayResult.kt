package com.pelnemex.payment.bean

/**
 * The result map that PayTask.payV2 returns: resultStatus ("9000" paid, "6001" cancelled, others
 * failed) and memo.
 */
class AliPayResult(rawResult: Map<String, String>?) {
    /**
     * A null map leaves both fields null, the same as a missing key.
     */
    val resultStatus: String? = rawResult?.get("resultStatus")
    val memo: String? = rawResult?.get("memo")
}
