package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One signed Alipay auto-pay agreement of the user.
 */
data class AlipayAgreementInfo(
    @SerializedName("agreement_id") val agreementId: String?,
    @SerializedName("agreement_type") val agreementType: String?,
    @SerializedName("sign_time") val signTime: String?
)
