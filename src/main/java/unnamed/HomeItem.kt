/*
 * Data holder for two texts, an optional background drawable and a VIP flag.
 */
package unnamed

import android.graphics.drawable.Drawable

data class HomeItem(
    val text1: String,
    val text2: String,
    val bgRes: Drawable?,
    val isVip: Boolean
)
