package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Body of the cartoon and face detect tasks; license is left out when null.
 */
data class ImageTaskRequest(
    @SerializedName("source_resource_id") val resourceUrl: String,
    @SerializedName("packet_code") val packetCode: String,
    @SerializedName("license") val license: Int? = null
)
