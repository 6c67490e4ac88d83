/*
 * Draws a horizontal track with five dots of increasing size and lets a tap choose one of them as
 * the selected size. onDraw spaces the dots evenly and records each dot's centre x in
 * dotPositions. onTouchEvent maps a touch-down x back to an index through those positions, redraws
 * and passes the chosen entry's value to the listener. Taps can only be matched after at least one
 * draw, because dotPositions is filled only in onDraw.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.toColorInt
import unnamed.DotSize
import unnamed.PaintSizeChangeListener
import unnamed.ScreenUtil
import unnamed.StyleableIds
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class PaintSizeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 状态颜色
    private var dotColor = Color.WHITE
    private var selectedColor = Color.WHITE
    private var ringColor = Color.WHITE

    // 圆点边距
    private var strokeWidth = 1f

    /**
     * Index into dotSizes of the highlighted dot. The default 2 is the middle of the five entries,
     * and onDraw highlights nothing if the index is outside 0 until dotSizes.size.
     */
    private var selectedIndex = 2 // 对于默认情况下第几个值最大不超过 5

    private var listener: PaintSizeChangeListener? = null

    /**
     * The Paint is built on first access in onDraw, which runs after init, so it picks up the
     * strokeWidth that readAttributes may have replaced.
     */
    private val paintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            strokeWidth = this@PaintSizeView.strokeWidth
        }
    }

    private val paint: Paint by paintLazy

    private val dotSizes = mutableListOf<DotSize>()
    private val dotPositions = mutableListOf<Float>()

    /**
     * Each entry is a dp value times density plus 0.5f. At density 2 the first entry gets 8.5f and
     * 16.5f.
     */
    init {
        dotSizes.run {
            val scale = Resources.getSystem().displayMetrics.density
            add(DotSize(4 * scale + 0.5f, 8 * scale + 0.5f))
            add(DotSize(5 * scale + 0.5f, 10 * scale + 0.5f))
            add(DotSize(6 * scale + 0.5f, 12 * scale + 0.5f))
            add(DotSize(7 * scale + 0.5f, 14 * scale + 0.5f))
            add(DotSize(8 * scale + 0.5f, 16 * scale + 0.5f))
        }

        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.PaintSizeView)
        dotColor = typedArray.getColor(3, "#888888".toColorInt())
        selectedColor = typedArray.getColor(2, Color.WHITE)
        ringColor = typedArray.getColor(1, "#FC4077".toColorInt())

        // The fallback is 2dp plus 0.5f, for example 6.5px at density 3.
        strokeWidth = typedArray.getDimension(
            0,
            2f * Resources.getSystem().displayMetrics.density + 0.5f
        )

        typedArray.recycle()
    }

    /**
     * Returns the first index whose span contains x, where the span is the dot's centre plus or
     * minus the largest radius, clamped to 0..width. Spans can overlap, and then the lower index
     * wins. Returns -1 before any draw or when x misses every span.
     */
    private fun getIndexWith(x: Float): Int {
        if (dotPositions.isEmpty()) {
            return -1
        }

        fun between(
            value: Float,
            min: Float,
            max: Float
        ): Boolean {
            return value in min..max
        }

        val radius = dotSizes.last().radius

        dotPositions.forEachIndexed { index, fl ->
            val clickableMinPos = max(fl - radius, 0f)
            val clickableMaxPos = min(fl + radius, width.toFloat())

            if (between(x, clickableMinPos, clickableMaxPos)) {
                return index
            }
        }

        return -1
    }

    /**
     * Used for both axes: AT_MOST caps the default at the spec size, EXACTLY takes the spec size,
     * and any other mode takes the default.
     */
    private fun measureSize(widthSize: Int, defSize: Int): Int {
        val specMode = MeasureSpec.getMode(widthSize)
        val specSize = MeasureSpec.getSize(widthSize)
        return when (specMode) {
            MeasureSpec.AT_MOST -> min(specSize, defSize)
            MeasureSpec.EXACTLY -> specSize
            else -> defSize
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (dotSizes.isEmpty()) {
            return
        }

        val maxSize = dotSizes.last()

        // Example: width 300, first radius 10, largest radius 20, stroke 2. totalWidth is 270,
        // startX 12, endX 278 and offsetX (270-4)/4 = 66.5, so the centres are 12, 78.5, 145,
        // 211.5 and 278. The last centre always equals endX.
        val totalWidth = width - dotSizes.first().radius - maxSize.radius
        val padding = strokeWidth * 2
        val startX = dotSizes.first().radius + strokeWidth
        val endX = width - maxSize.radius - strokeWidth

        val offsetX = (totalWidth - padding) / (dotSizes.size - 1)

        // 画横线
        paint.color = dotColor
        canvas.drawLine(startX, height * 0.5f, endX, height * 0.5f, paint)

        // 画圆点
        dotPositions.clear()

        dotSizes.forEachIndexed { index, dotSize ->
            val dotRadius = dotSize.radius
            if (selectedIndex == index) {
                paint.style = Paint.Style.FILL
                paint.color = selectedColor
                canvas.drawCircle(startX + offsetX * index, height * 0.5f, dotRadius, paint)

                // 画圈
                paint.style = Paint.Style.STROKE
                paint.color = ringColor
                canvas.drawCircle(
                    startX + offsetX * index,
                    height * 0.5f,
                    dotRadius + strokeWidth / 2,
                    paint
                )
            } else {
                paint.style = Paint.Style.FILL
                paint.color = dotColor
                canvas.drawCircle(startX + offsetX * index, height * 0.5f, dotRadius, paint)
            }

            dotPositions.add(startX + offsetX * index)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fits the largest dot's diameter plus one stroke width on each side. Example: radius 20
        // and stroke 2 give 44, rounded up by ceil.
        val height = dotSizes.last().radius * 2 + strokeWidth * 2

        setMeasuredDimension(
            measureSize(widthMeasureSpec, ScreenUtil.getScreenWidth()),
            measureSize(heightMeasureSpec, ceil(height).toInt())
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 拦截之间滚动事件
        when (event.action and MotionEvent.ACTION_MASK) {
            // Only a valid index that differs from the current one updates the state, redraws and
            // notifies the listener. The parent is asked not to intercept until ACTION_UP, so a
            // scrolling container does not take the gesture.
            MotionEvent.ACTION_DOWN -> {
                val index = getIndexWith(event.x)
                if (index != -1 && index != selectedIndex) {
                    selectedIndex = index
                    invalidate()

                    if (selectedIndex in 0 until dotSizes.size) {
                        listener?.onSizeSelected(dotSizes[selectedIndex].value)
                    }
                }

                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
        }

        // Consuming every event makes sure the later ACTION_UP reaches this view.
        return true
    }

    /**
     * Holds one listener at a time; a new call replaces the previous one.
     */
    fun setPaintSizeChangeListener(listener: PaintSizeChangeListener) {
        this.listener = listener
    }
}
