package com.pelnemex.payment.bean

import com.google.gson.annotations.SerializedName

/**
 * Alipay order of a transaction: the signed order string handed to the Alipay SDK.
 */
data class AliPayBean(
    val `data`: DataBean? = null
) {
    /**
     * Defaults apply when a key is missing. A JSON null still gives null.
     */
    data class DataBean(
        @SerializedName("transaction_id")
        val transactionId: String? = "",
        val pay_info: PayInfo? = null
    )

    data class PayInfo(
        @SerializedName("order_info")
        val orderInfo: String? = ""
    )
}
