/*
 * Holds whether a product has been bought, which Gson reads from the JSON field is_buy.
 */
package com.pelnemex.payment.bean

import com.google.gson.annotations.SerializedName

data class ProductState(
    @SerializedName("is_buy")
    val isBuy: Boolean
) {
}
