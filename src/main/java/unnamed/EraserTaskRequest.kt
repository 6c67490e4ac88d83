/*
 * Gson request body with snake_case keys pairing a source resource id and a mask resource id with
 * a language and a product id. sourceResourceId defaults to an empty string and productId to 474.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class EraserTaskRequest(
    @SerializedName("source_resource_id")
    val sourceResourceId: String = "",
    @SerializedName("mask_resource_id")
    val maskId: String,
    @SerializedName("language")
    val language: String,
    @SerializedName("product_id")
    val productId: Int = 474
) {
    /**
     * Compares all four fields, the same ones hashCode uses, so equal requests also hash alike and
     * behave as one key in maps and sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EraserTaskRequest) return false

        if (sourceResourceId != other.sourceResourceId) return false
        if (maskId != other.maskId) return false
        if (language != other.language) return false
        if (productId != other.productId) return false

        return true
    }

    /**
     * Folds the fields in with the usual multiplier of 31; productId is added as its raw Int.
     */
    override fun hashCode(): Int {
        var result = sourceResourceId.hashCode()
        result = 31 * result + maskId.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + productId
        return result
    }

    override fun toString(): String {
        return "EraserTaskRequest(sourceResourceId=$sourceResourceId, maskId=$maskId, language=$language, productId=$productId)"
    }
}
