/*
 * Request body naming a signed agreement by its id, type and sign time.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UnAgreementRequest(
    @SerializedName("agreement_id") val agreementId: String?,
    @SerializedName("agreement_type") val agreementType: String?,
    @SerializedName("sign_time") val signTime: String?
)
