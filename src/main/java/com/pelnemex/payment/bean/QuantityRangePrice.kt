package com.pelnemex.payment.bean

import java.io.Serializable

/**
 * Price of one unit when the ordered quantity lies between min_quantity and max_quantity.
 */
data class QuantityRangePrice(
    val min_quantity: Int = 0,
    val max_quantity: Int = 0,
    val price: String? = ""
) : Serializable {
    companion object {
        /**
         * A fixed version, so saved instances still read back after compatible field changes.
         */
        private const val serialVersionUID = 1L
    }
}
