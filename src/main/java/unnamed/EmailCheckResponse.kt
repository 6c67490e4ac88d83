package unnamed

import com.google.gson.annotations.SerializedName

/**
 * state tells whether the email is already registered.
 */
data class EmailCheckResponse(
    @SerializedName("state") val state: Int
)
