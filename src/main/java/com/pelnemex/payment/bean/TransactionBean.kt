/*
 * Server reply to creating a transaction; data carries only the new id.
 */
package com.pelnemex.payment.bean

/**
 * A newly created transaction.
 */
data class TransactionBean(
    val status: Int = 0,
    val message: String? = "",
    val `data`: Data? = null
) {
    data class Data(
        val transaction_id: String? = ""
    )
}
