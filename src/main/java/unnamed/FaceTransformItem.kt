package unnamed

import com.google.gson.annotations.SerializedName

/** One face of the face age task: the target age and where the face is. */
data class FaceTransformItem(
    @SerializedName("Age") val age: Int,
    @SerializedName("FaceRect") val faceRect: RectBounds
)
