/*
 * Gson request body whose fields are written under the snake_case names in the SerializedName
 * annotations, such as function_type and device_id.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ReduceTrialRequest(
    @SerializedName("function_type") val functionType: Int,
    @SerializedName("times") val times: Int,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("product_id") val productId: Int,
    @SerializedName("platform") val platform: String,
    @SerializedName("brand") val brand: String,
    @SerializedName("os_version") val osVersion: String
)
