package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Free trial counts left per function, as carried under "services" in a TrialResponse.
 */
data class FunctionTimes(
    @SerializedName("reshape_times") val reshapeTimes: Int,
    @SerializedName("restore_times") val restoreTimes: Int,
    @SerializedName("cartoon_times") val cartoonTimes: Int,
    @SerializedName("enhance_times") val enhanceTimes: Int,
    @SerializedName("cutout_times") val cutoutTimes: Int,
    @SerializedName("colorize_times") val colorizeTimes: Int
)
