package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The face rectangles found in the uploaded image, in its pixels.
 */
data class FaceDetectInfo(
    @SerializedName("faces") val faces: List<RectBounds>
)
