package unnamed

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Accepts code or status, and msg or message, as JSON keys. Success means status 200.
 */
data class ApiResponse<out T>(
        @SerializedName("code", alternate = ["status"])
        val status: Int,
        @SerializedName("msg", alternate = ["message"])
        val msg: String?,
        @SerializedName("data")
        val data: T?
) : ApiResult<T>() {
    override val code: Int
        get() = status

    override val value: T?
        get() = data

    override val message: String?
        get() = msg

    val responseMessage: String?
        get() = msg

    val body: T?
        get() = data

    /**
     * Reads data again as R through its JSON form, so a caller may view it as another model.
     */
    inline fun <reified R> takeResponseData(): R? =
        data?.let { Gson().run { fromJson(toJsonTree(it), R::class.java) } }

    override fun isSuccess() = status == 200

    /**
     * The string form is always empty.
     */
    override fun toString() = ""
}
