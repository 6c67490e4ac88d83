package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A clickable span drawn in its own text and background colours, with a second pair while
 * pressed; no underline.
 */
abstract class ColorSpan(
    private val textColor: Int,
    private val textPressedColor: Int,
    private val backgroundColor: Int,
    private val backgroundPressedColor: Int
) : ClickableSpan() {

    /**
     * Read only in updateDrawState, so a change shows once the text is redrawn.
     */
    var isPressed: Boolean = false

    override fun updateDrawState(ds: TextPaint) {
        ds.color = if (isPressed) textPressedColor else textColor
        ds.bgColor = if (isPressed) backgroundPressedColor else backgroundColor
        ds.isUnderlineText = false
    }
}
