/*
 * Request body with one field, which Gson writes under the key user_id.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AlipayAgreementRequest(
    @SerializedName("user_id") val userId: Long
)
