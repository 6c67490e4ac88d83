package unnamed

import com.google.gson.annotations.SerializedName

/**
 * state 1 is done, 0, 2, 3 and 4 are pending; faceInfo holds the faces found.
 */
data class FaceDetectResultResponse(
    @SerializedName("state") val status: Int,
    @SerializedName("face_info") val faceInfo: FaceDetectInfo?
)
