/*
 * Request body sending product_id, which is 474 unless another value is given.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AliyunConfigRequest(
    @SerializedName("product_id") val productId: Int = 474
)
