package com.pelnemex.payment.bean

/**
 * A transaction read back from the server.
 */
data class OrderBean(
    val status: Int = 0,
    val message: String? = "",
    val `data`: TransactionResult.Data? = null
)
