/*
 * Request body for Gson serialization, with defaults for language and product id.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FaceRequestParams(
    @SerializedName("source_resource_id") private var fileId: String,
    @SerializedName("lang") private var lang: String = "en",
    @SerializedName("max_face_num") private var maxFaceNum: Int? = null,
    @SerializedName("product_id") private var productId: Int = 474) {

    /**
     * The string form is empty, so no field values appear.
     */
    override fun toString(): String = ""
}
