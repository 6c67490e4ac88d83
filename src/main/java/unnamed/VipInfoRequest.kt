/*
 * Request body asking for a user's VIP info by user id and device hash.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class VipInfoRequest(
    @SerializedName("user_id") val userId: String,
    @SerializedName("device_hash") val deviceHash: String
)
