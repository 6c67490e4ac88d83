package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Same keys as TaskResultResponse: state 1 is done, 0, 2, 3 and 4 are pending.
 */
data class FaceAgeResultResponse(
    @SerializedName("state") val status: Int,
    @SerializedName("image") val imageUrl: String?
)
