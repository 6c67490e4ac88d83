/*
 * Describes one purchasable item with its display text, prices and the product ids it has with
 * different providers. The lookup methods choose an entry from product_ids: the first one, or the
 * first whose provider_type is 3, 2 or 1. Each returns null when the list is null or empty, when
 * no entry matches, or when the chosen entry's product_id is null.
 */
package com.pelnemex.payment.bean

import java.io.Serializable

data class ProductItem(
    val currency: String? = "",
    val currency_unit: String? = "",
    val display_name: String? = "",
    val gift_plan_desc: String? = "",
    val is_range_price: Int = 0,
    val max_online_num: Int = 0,
    val order_num: Int = 0,
    val original_price: String? = "",
    val original_price_text: String? = "",
    val price: String? = "",
    val price_detail_desc: String? = "",
    val price_text: String? = "",
    val product_desc: String? = "",
    val period_type: String? = "",
    val product_ids: List<ProductId>? = null,
    val quantity_range_price: List<QuantityRangePrice>? = emptyList(),
    val short_name: String? = ""
) : Serializable {


    /**
     * Takes the product_id of the first entry whatever its provider type.
     */
    fun getFirstId(): String? {
        return if (!product_ids.isNullOrEmpty()) {
            if (!product_ids.isNullOrEmpty()) {
                val pro = product_ids[0]
                pro.product_id
            } else {
                null
            }
        } else {
            null
        }
    }

    fun getGoogleSku(): String? {
        return if (!product_ids.isNullOrEmpty()) {
            // firstOrNull stops at the earliest entry with code 3, so any later entries with the
            // same code are never returned.
            val pro: ProductId? = product_ids.firstOrNull {
                it.provider_type == 3
            }
            pro?.product_id
        } else {
            null
        }
    }

    fun getPayPalSku(): String? {
        return if (!product_ids.isNullOrEmpty()) {
            val pro: ProductId? = product_ids.firstOrNull {
                it.provider_type == 2
            }
            pro?.product_id
        } else {
            null
        }
    }

    fun getCnProductId(): String? {
        return if (!product_ids.isNullOrEmpty()) {
            val pro: ProductId? = product_ids.firstOrNull {
                it.provider_type == 1
            }
            pro?.product_id
        } else {
            null
        }
    }

    /*
    产品id是否是订阅
     */
    fun isSubscription(isGp: Boolean): Boolean {
        // With isGp true the result is true only if some entry has is_subscribe 1 and
        // provider_type 1; with isGp false it needs a subscribing entry of any other type. For
        // example, entries (is_subscribe 1, type 3) and (0, type 1) give false for isGp true and
        // true for isGp false.
        if (product_ids.isNullOrEmpty()) {
            return false
        }
        for (pd in product_ids) {
            if (isGp) {
                if (pd.is_subscribe == 1 && pd.provider_type == 1)
                    return true
            } else {
                if (pd.is_subscribe == 1 && pd.provider_type != 1) {
                    return true
                }
            }

        }
        return false
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
