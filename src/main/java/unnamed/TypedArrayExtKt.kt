/*
 * Reads color and font attributes from a TypedArray, calling the fallback when the value is 0 or
 * the font loads as null.
 */
package unnamed

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import androidx.annotation.ColorInt
import androidx.annotation.StyleableRes
import androidx.core.content.res.ResourcesCompat

/**
 * An actual color of 0, transparent black, also triggers the fallback.
 */
@ColorInt
fun TypedArray.color(@StyleableRes index: Int, fallback: Function0<Int>): Int =
    getColor(index, 0).let { if (it == 0) fallback() else it }

fun TypedArray.font(context: Context, @StyleableRes index: Int, fallback: Function0<Typeface>): Typeface =
    getResourceId(index, 0).let {
        if (it == 0) fallback() else ResourcesCompat.getFont(context, it) ?: fallback()
    }
