/*
 * Gson request body carrying only the device hash, written as device_hash.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ReduceVipRequest(
    @SerializedName("device_hash") val deviceHash: String
)
