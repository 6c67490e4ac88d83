package com.pelnemex.payment.bean

/**
 * A transaction created together with an Alipay agreement (auto-renew); sign_params is the signed
 * string handed to the Alipay SDK.
 */
data class AlipayAgreementTransactionBean(
    val `data`: DataBean? = null
) {
    /**
     * Field names are the JSON keys themselves, so renaming them breaks parsing.
     */
    data class DataBean(
        val transactions: Transactions? = null,
        val sign_params: String? = ""
    )

    data class Transactions(
        val transaction_id: String? = ""
    )
}
