/*
 * Groups product items into four nullable lists, commercial, personal, extend_1 and extend_2, for
 * Java serialization.
 */
package com.pelnemex.payment.bean

import java.io.Serializable

data class Products(
    val commercial: List<ProductItem>? = null,
    val extend_1: List<ProductItem>? = null,
    val extend_2: List<ProductItem>? = null,
    val personal: List<ProductItem>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
