/*
 * Reserves empty space exactly as tall as the system status bar, looked up once at construction;
 * width follows the parent as usual.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : View(context, attrs, defStyleAttrs)
{

    var statusBarHeight: Int = 0

    init {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0 && !fitsSystemWindows) {
            statusBarHeight = resources.getDimensionPixelSize(resId)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Ignores heightMeasureSpec; stays 0 when fitsSystemWindows is set or no status bar
        // dimension exists.
        val height = statusBarHeight
        setMeasuredDimension(width, height)
    }
}
