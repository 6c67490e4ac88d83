package com.pelnemex.payment.bean

/**
 * Server state of a transaction; transaction_status 1 means paid.
 */
data class TransactionResult(
    val status: Int = 0,
    val message: String? = "",
    val `data`: Data? = null
) {
    data class Data(
        val transaction: Transaction? = null
    )

    /**
     * transaction_status defaults to 0 when the key is absent, which reads as not paid.
     */
    data class Transaction(
        val transaction_id: String? = "",
        val transaction_status: Int = 0
    )
}
