/*
 * Payload of ExperienceProductBean's data field: two integer flags, status and is_buy.
 */
package com.pelnemex.payment.bean

data class ExperienceProductStatus(
    val status: Int,
    val is_buy: Int,
)
