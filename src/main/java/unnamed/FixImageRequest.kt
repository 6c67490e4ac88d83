package unnamed

import com.google.gson.annotations.SerializedName

/**
 * enhance and denoise are 0 or 1 switches; resourceUrl is the id of the uploaded image.
 */
data class FixImageRequest(
    @SerializedName("source_resource_id") val resourceUrl: String,
    @SerializedName("denoise") val denoise: Int,
    @SerializedName("enhance") val enhance: Int,
    @SerializedName("packet_code") val packetCode: String,
    @SerializedName("channel") val channel: String?
)
