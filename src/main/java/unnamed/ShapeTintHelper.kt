/*
 * Builds drawables and color state lists from a single color int: a flat circle, a resource
 * drawable tinted to the color, a ripple that uses the circle as its mask and selected-state
 * content, and a three-state color list. The ripple builder reuses the circle builder, and the
 * color list reads the text colors from the current theme.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * 形状着色帮助类
 *
 * @see [tintDrawable]
 * @see [createCircleDrawable]
 * @see [createRippleDrawable]
 * @see [createColorStateList]
 */
object ShapeTintHelper {


    /**
     * 创建 `圆形` `Drawable`
     */
    fun createCircleDrawable(@ColorInt color: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Using the same color at both gradient ends gives a flat fill.
            colors = intArrayOf(color, color)
        }
    }

    /**
     * `Drawable`着色
     *
     * 将[drawableRes]资源转变为[Drawable],并且使用[color]进行着色
     */
    @CheckResult
    fun tintDrawable(context: Context, @DrawableRes drawableRes: Int, @ColorInt color: Int): Drawable {
        // mutate keeps the tint from changing other drawables loaded from the same resource that
        // share its constant state. The !! throws if the resource cannot be resolved.
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!.mutate()
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        // SRC_IN keeps the drawable's shape but replaces its pixels with the color. The alpha then
        // copies the color's alpha channel; for example, 0x80FF0000 gives 128.
        drawable.alpha = Color.alpha(color)
        return drawable
    }

    /**
     * 创建系统水波纹背景[RippleDrawable]
     */
    @CheckResult
    fun createRippleDrawable(@ColorInt color: Int): Drawable {
        val drawableShape = ShapeTintHelper.createCircleDrawable(color)
        val colorStateList = ColorStateList.valueOf(color)
        // The state list holds only a selected entry, so the circle shows as content only while
        // the view is selected. The same circle is also the mask that clips the ripple.
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_selected), drawableShape)
        return RippleDrawable(colorStateList, drawable, drawableShape)
    }


    /**
     * 根据主题色`([color])`创建`ColorStateList`
     *
     * @param color 主题色
     * @param invertIfLight true: 如果是亮色则在亮色和暗色之间相反设置, false: 无论如何都同一使用主题色
     */
    @CheckResult
    fun createColorStateList(context: Context, @ColorInt color: Int, invertIfLight: Boolean = true): ColorStateList {
        // Matching uses the first entry that fits, so the order matters: disabled, then enabled
        // and not selected, then enabled and selected.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_selected)
        )
        val textPrimaryDisableColor = ThemeAttrResolver.resolveColor(context, android.R.attr.textColorPrimaryDisableOnly)
        val textPrimaryColor = ThemeAttrResolver.resolveColor(context, android.R.attr.textColorPrimary)
        val colors = intArrayOf(
            textPrimaryDisableColor,
            textPrimaryColor,
            if (invertIfLight) {
                // With inversion on, a color judged light gives white for the selected state and
                // any other gives black. With inversion off, the selected state uses the color
                // itself.
                if (ColorBrightness.isLightColor(color)) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
            } else {
                color
            }
        )
        return ColorStateList(states, colors)
    }

}
