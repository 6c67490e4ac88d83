package com.pelnemex.payment.bean

import java.io.Serializable

/**
 * A Google Play order whose upload failed, kept to be uploaded again later.
 */
data class UploadOrderData(
    val apiToken: String?,
    val accountId: String?,
    val purchaseToken: String?,
    val orderId: String?,
    val paymentJson: String?
) : Serializable {
    companion object {
        /**
         * A fixed version, so pending orders saved earlier still deserialize after compatible
         * class changes.
         */
        private const val serialVersionUID = 1L
    }
}
