package unnamed

import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from property names; functionTimes reads "services".
 */
data class TrialResponse(
    @field:SerializedName("services")
    val functionTimes: FunctionTimes?,
    @field:SerializedName("device_id")
    val deviceId: Long,
    @field:SerializedName("device_hash")
    val deviceHash: String,
    @field:SerializedName("free_times")
    val remainTimes: Int
)
