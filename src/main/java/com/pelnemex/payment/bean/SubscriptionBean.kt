package com.pelnemex.payment.bean

/**
 * The user's current Google Play subscription: its sku and purchase token, both empty when there
 * is none.
 */
data class SubscriptionBean(
    val `data`: SubscriptionData? = null
) {
    /**
     * Field names are the JSON keys, and absent keys keep the empty defaults.
     */
    data class SubscriptionData(
        val sku: String? = "",
        val token: String? = ""
    )
}
