package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The VIP state after one count was deducted.
 */
data class VipResponse(
    @SerializedName("remaining_time") val remainingTime: Int,
    @SerializedName("vip_info") val vipInfo: VipInfo?
) {
    /**
     * Returns the top-level count, not the one inside vipInfo.
     */
    fun remaining() = remainingTime
}
