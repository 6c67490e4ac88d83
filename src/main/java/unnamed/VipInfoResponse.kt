package unnamed

import com.google.gson.annotations.SerializedName

/**
 * vipStatus 1 means VIP; remainingTime is the count-pack balance.
 */
data class VipInfoResponse(
    @SerializedName("vip_status") val vipStatus: Int,
    @SerializedName("remaining_time") val remainingTime: Int
)
