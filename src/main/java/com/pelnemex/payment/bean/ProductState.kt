package com.pelnemex.payment.bean

import unnamed.SerializedName

/**
 * Read from an "is_buy" JSON field; unlike the other beans it is not Serializable.
 */
data class ProductState(
    @SerializedName("is_buy")
    val isBuy: Boolean
) {
}
