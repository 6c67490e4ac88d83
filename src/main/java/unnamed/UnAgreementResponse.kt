/*
 * Gson model for a code, msg, sub_code and sub_msg reply; only code can be read from outside.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UnAgreementResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    private val msg: String,
    @SerializedName("sub_code")
    private val subCode: String,
    @SerializedName("sub_msg")
    private val subMsg: String
)
