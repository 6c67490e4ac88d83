package unnamed

import android.os.Build
import android.util.Base64
import org.json.JSONObject

object ApiUtils {

    /**
     * Reads the user id from the payload of a JWT ("user_id", else "sub"); null when the token
     * is missing or not readable.
     */
    @JvmStatic
    fun getUserId(token: String?): String? {
        // Index 1 is the payload; a token with fewer than two dot-separated parts gives null.
        val payload = token?.removePrefix("Bearer ")?.split(".")?.getOrNull(1) ?: return null
        return try {
            val json = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
            // optString gives "" for a missing key, so the lookup falls to "sub", then to null.
            json.optString("user_id").ifEmpty { json.optString("sub") }.ifEmpty { null }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""
}
