/*
 * Draws a filled, anti-aliased circle centred in the view, with its starting color taken from an
 * XML attribute that defaults to red. Assigning the color property repaints the circle in the new
 * color.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import unnamed.StyleableIds

class CustomColorCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private var initialColor: Int = Color.RED
    @ColorInt var color = Color.RED
        set(value) {
            field = value
            paint.color = value
            invalidate()
        }

    init {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.CircleColorView, defStyleAttr, 0)
        initialColor = ta.getColor(0, Color.RED)
        ta.recycle()
        paint.color = initialColor
        // Plain View subclasses skip onDraw by default; this flag makes sure the circle is drawn.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Radius is half the shorter side, e.g. 100 by 60 gives centre (50, 30) and radius 30.
        canvas.drawCircle(measuredWidth / 2f, measuredHeight / 2f, Math.min(measuredWidth, measuredHeight) / 2f, paint)
    }
}
