package com.pelnemex.payment.bean

import com.google.gson.annotations.SerializedName

/**
 * WeChat prepay order of a transaction: the fields of the WeChat SDK's PayReq.
 */
data class WechatPayBean(
    val `data`: DataBean? = null
) {
    data class DataBean(
        val transaction_id: String? = "",
        val pay_info: PayInfo? = null
    )

    /**
     * Names match the JSON keys. package is a Kotlin keyword, so the field is packageValue and its
     * key is given by SerializedName.
     */
    data class PayInfo(
        val appid: String? = "",
        val partnerid: String? = "",
        val prepayid: String? = "",
        @SerializedName("package")
        val packageValue: String? = "",
        val noncestr: String? = "",
        val timestamp: String? = "",
        val sign: String? = ""
    )
}
