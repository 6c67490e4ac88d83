package unnamed

import android.util.Base64

/**
 * The stored form of the user and VIP JSON: Base64 of its UTF-8 bytes.
 */
object InfoCodec {
    /**
     * NO_WRAP gives one line; decode throws on text that is not Base64.
     */
    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    fun decode(text: String): String = String(Base64.decode(text, Base64.NO_WRAP), Charsets.UTF_8)
}
