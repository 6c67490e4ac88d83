package unnamed

import com.google.gson.annotations.SerializedName

/**
 * faceAge is the JSON list of the selected faces with their target age progress.
 */
data class FaceAgeTaskRequest(
    @SerializedName("source_resource_id") val resourceUrl: String,
    @SerializedName("face_age") val faceAge: String,
    @SerializedName("packet_code") val packetCode: String
)
