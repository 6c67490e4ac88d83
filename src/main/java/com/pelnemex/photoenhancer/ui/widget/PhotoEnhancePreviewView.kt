/*
 * Shows a before/after comparison of two bitmaps in one rounded, shadowed frame: the original
 * fills the frame and the enhanced version covers everything right of a vertical divider that the
 * user drags by its round handle. Bitmaps arrive through setPreviewItem, which requests a layout.
 * onMeasure derives the height from the bitmap's aspect ratio, and onLayout launches
 * calculateLayoutSize, which scales copies on a background dispatcher and then sets imageBounds,
 * frameBounds, clipPath, dividerX and imageMatrix on the main thread. onDraw and the touch
 * handlers read that shared state. Pinch zoom and one-finger panning both go through
 * translateAndScale, which keeps the zoomed image covering imageBounds.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator
import com.pelnemex.photoenhancer.R
import kotlin.math.min
import kotlin.math.round
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.PreviewItem
import unnamed.ScreenUtil
import unnamed.StyleableIds

/**
 * Custom view whose geometry, bitmaps and divider position are all recomputed by
 * calculateLayoutSize after each layout pass.
 */
class PhotoEnhancePreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {
    //中间线的颜色
    private var lineColor: Int = Color.WHITE

    /**
     * Stroke width of the divider line and the handle outline; the inner handle fill is shrunk by
     * this amount.
     */
    private var lineWidth: Float = 0f
    /**
     * Inset of both labels from the image's top edge and from its left or right edge.
     */
    private var labelPadding: Float = 0f

    //中间滑块底部距离View底部的距离
    private var bottomMargin: Float = 0f
    /**
     * Corner radius of the label background rectangles.
     */
    private var labelRadius: Float = 0f
    private var labelColor: Int = Color.BLACK

    //中间滑块的颜色
    private var handleFillColor: Int = Color.BLACK

    //文字大小
    private var textSize: Float = 0f
    /**
     * Space above and below the label text inside its background; with labelPaddingH it sets the
     * label size around the measured text bounds.
     */
    private var labelVerticalPadding: Float = 0f
    private var labelPaddingH: Float = 0f
    private lateinit var leftText: String
    private lateinit var rightText: String
    /**
     * Used both for the shadowed frame's rounded rectangle and for the rounded clip path around
     * the image.
     */
    private var cornerRadius: Float = 0f  //圆角

    //中间滑块半径
    private var handleRadius = 0f


    //左右两侧留白
    private var topInset = 0f

    //上下留白
    private var bottomInset = 0f

    //阴影半径
    private var shadowRadius = 0f

    //预览图周围线框边距
    private var rectOutset = 0f

    /**
     * Read from attributes; when true, touching the handle plays the fading hint animation once,
     * after which it is set to false.
     */
    private var animateHint: Boolean = false
    private lateinit var dragPrompt: String
    private var overlayColor = Color.BLACK
    private var minPreviewSize = 0
    /**
     * Zoom factor kept in the range 1 to 4 by the scale listener; translateAndScale rescales
     * imageMatrix so its scale equals this value.
     */
    private var zoomScale = 1.0f
    private var shadowColor: Int = Color.WHITE
    private var cornerPadding = 0f

    //是否显示拖动提示图片
    private var hintVisible = false

    //记录横向拖动时的偏移量
    private var lastTouchX = 0f

    //记录上一次触摸时的Y值，用于处理缩放与拖动图片
    private var lastTouchY = 0f

    //当前为单指还是多指触摸
    private var multiTouch = false

    //按下时的横向偏移量
    private var pressX = 0f

    //是否允许拖动中间线，只有点击中间滑块允许拖动
    private var isDragging = false


    /**
     * The bitmaps actually drawn. After a layout pass they hold copies scaled to imageBounds,
     * while the two source fields keep the unscaled bitmaps as the input for the next rescale.
     */
    private var originalBitmap: Bitmap? = null
    private var enhancedBitmap: Bitmap? = null
    private var sourceOriginalBitmap: Bitmap? = null
    private var sourceEnhancedBitmap: Bitmap? = null


    //拖动时的横向偏移量
    private var dividerX: Float = 300f


    //提示图的透明度
    private var hintAlpha = 255

    /**
     * Decoded from resources on first access only.
     */
    private val guideBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(this.resources, R.drawable.pic_introduce_slide)
    }

    /**
     * Cancelling the scope's children also cancels a pending layoutJob, so a scale that was still
     * running is dropped rather than applied to a detached view.
     */
    override fun onDetachedFromWindow() {
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    /**
     * If the last rescale was cancelled on detach, a new layout pass re-runs calculateLayoutSize
     * so the drawn bitmaps and bounds get filled in.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (layoutJob?.isCancelled == true) requestLayout()
    }

    private var mArrowPath = Path()
    /**
     * Lazy so that the colour and stroke width are read after loadAttributes has run in init;
     * property initializers run before the init block. drawDivider changes its colour and style
     * each frame.
     */
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
        }
    }

    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            textSize = this@PhotoEnhancePreviewView.textSize
            strokeWidth = 1f
        }
    }

    /**
     * Text size of 14dp converted with the system density and rounded by adding 0.5.
     */
    private val guidePaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            val scale = Resources.getSystem().displayMetrics.density
            textSize = (14 * scale + 0.5f)
        }
    }

    /**
     * Paints the frame behind the image. The shadow radius is read from attributes on first use,
     * which happens in init through setLayerType after loadAttributes.
     */
    private val rectPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            setShadowLayer(shadowRadius, 0f, 0f, Color.parseColor("#12000000"))
        }
    }

    /**
     * Scratch rectangle reused for clip areas, label backgrounds and matrix-mapped bounds, so
     * drawing does not allocate.
     */
    private val tempRect = RectF()
    private val textBounds = Rect()
    /**
     * Main.immediate lets a launch from the main thread run at once up to its first suspension.
     * The SupervisorJob keeps the scope usable after children are cancelled on detach.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The latest rescale job; it is cancelled before a new one starts and when a new preview item
     * is set.
     */
    private var layoutJob: Job? = null

    //预览图的矩形区域，长宽比与预览图一致
    private val imageBounds = RectF()

    /**
     * imageBounds grown by rectOutset on every side; the shadowed rounded rectangle is drawn here.
     */
    private val frameBounds = RectF()


    /**
     * Maps the pre-scaled bitmaps into the view: a translation to imageBounds' top-left, then the
     * zoom and pan applied on top. matrixValues is scratch space for reading it back.
     */
    private val imageMatrix = Matrix()
    private var matrixValues = FloatArray(9)
    private val clipPath: Path = Path()

    /**
     * Maps the animator's value from 1 down to 0 to an alpha from 255 down to 0, for example 0.5
     * gives 127.
     */
    private fun updateHintAlpha(vh: ValueAnimator) {
        hintAlpha = (255 * (vh.animatedValue as Float)).toInt()
        invalidate()
    }

    /**
     * Called on release, so a divider dragged outside the image snaps back to its nearest edge.
     * For example, with bounds 20 to 1020, a release at 1100 leaves the divider at 1020.
     */
    private fun clampDividerX() {
        if (dividerX < imageBounds.left - 1) {
            dividerX = imageBounds.left
        }
        if (dividerX > imageBounds.right) {
            dividerX = imageBounds.right
        }
    }

    /**
     * A 1.2 second linear fade from full to none. hintPlaying guards against starting a second
     * animator while this one runs.
     */
    private fun startHintAnimation() {
        ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 1200L
            interpolator = LinearInterpolator()
            addUpdateListener(::updateHintAlpha)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    hintPlaying = true
                }

                // At the end the hint is turned off for good: hintVisible becomes false, which
                // unblocks single-finger panning in onTouchEvent, and the alpha is restored.
                override fun onAnimationEnd(animation: Animator) {
                    animateHint = false
                    hintVisible = animateHint
                    hintPlaying = false
                    hintAlpha = 255
                    invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            start()
        }
    }

    /**
     * True only between the hint animation's start and end callbacks.
     */
    private var hintPlaying = false

    /**
     * Draws the original over the whole image area, then the enhanced bitmap clipped to the area
     * right of the divider, so each side of the line shows one version through the same matrix and
     * zoom.
     */
    private fun drawClippedBitmaps(canvas: Canvas, originalBitmap: Bitmap, enhancedBitmap: Bitmap) {
        val clampedDividerX = dividerX.let { x ->
            when {
                x < imageBounds.left -> imageBounds.left
                // Capping at right minus 1 keeps the clip rectangle at least one pixel wide when
                // the divider sits at the right edge.
                x > imageBounds.right - 1 -> imageBounds.right - 1
                else -> x
            }
        }

        canvas.drawBitmap(originalBitmap, imageMatrix, paint)

        canvas.save()
        // The clip runs from the divider to the image's right edge and spans the full image
        // height.
        tempRect.set(clampedDividerX, imageBounds.top, imageBounds.right, imageBounds.bottom)
        canvas.clipRect(tempRect)
        canvas.drawBitmap(enhancedBitmap, imageMatrix, paint)
        canvas.restore()
    }

    /**
     * Measures leftText, sizes a rounded background around it and anchors it at the image's
     * top-left corner inset by labelPadding. The clip ends at the divider, so the label is cut off
     * as the divider moves left across it.
     */
    private fun drawLeftLabel(canvas: Canvas, dividerX: Float) {
        canvas.save()
        textPaint.apply {
            textSize = this@PhotoEnhancePreviewView.textSize
            style = Paint.Style.FILL
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
        textPaint.getTextBounds(leftText, 0, leftText.length, textBounds)
        val textWidth = textBounds.width().toFloat()
        val textHeight = textBounds.height().toFloat()
        val labelWidth = textWidth + labelPaddingH * 2
        val labelHeight = textHeight + labelVerticalPadding * 2
        val labelLeft = imageBounds.left + labelPadding
        val labelBottom = imageBounds.top + labelPadding + labelHeight

        // The clip's right edge is the divider. The left edge is the view's x 0 and the top is
        // labelPadding in view coordinates, which is enough to contain the label.
        canvas.clipRect(0f, labelPadding, dividerX, labelBottom)
        val labelTop = labelBottom - labelHeight
        tempRect.set(labelLeft, labelTop, labelLeft + labelWidth, labelBottom)

        // 绘制圆角矩形背景
        textPaint.color = labelColor
        canvas.drawRoundRect(tempRect, labelRadius, labelRadius, textPaint)

        // 绘制文字
        textPaint.color = Color.WHITE
        // Subtracting half of descent plus ascent centres the glyphs vertically. For example, with
        // ascent -11 and descent 3 the baseline sits 4 pixels below the rectangle's centre.
        val centerY = labelTop + tempRect.height() * 1f / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(leftText, labelLeft + labelPaddingH, centerY, textPaint)
        canvas.restore()
    }

    /**
     * Places rightText just right of the divider, following it as it moves. The label is pinned so
     * it never overflows the image's right edge, and it is clipped so only the part right of the
     * divider shows.
     */
    private fun drawRightLabel(canvas: Canvas, xDividerX: Float) {
        canvas.save()

        // 设置文本Paint
        textPaint.apply {
            textSize = this@PhotoEnhancePreviewView.textSize
            style = Paint.Style.FILL
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }

        textPaint.getTextBounds(rightText, 0, rightText.length, textBounds)
        val textWidth = textBounds.width().toFloat()
        val textHeight = textBounds.height().toFloat()
        val labelWidth = textWidth + labelPaddingH * 2
        val labelHeight = textHeight + labelVerticalPadding * 2
        var labelLeft = xDividerX + labelPadding
        // Example: right edge 1020, labelPadding 36 and labelWidth 150 give a maximum left of 834.
        // A divider at 900 would put the label at 936, so it is pinned at 834, and the clip below
        // then hides its part left of 900.
        if (labelLeft > imageBounds.right - labelPadding - labelWidth) {
            labelLeft = imageBounds.right - labelPadding - labelWidth
        }
        val labelTop = imageBounds.top + labelPadding
        val labelBottom = labelTop + labelHeight

        // The clip starts at the divider, so a pinned label that overlaps the left half is shown
        // only on the enhanced side.
        canvas.clipRect(xDividerX, labelTop, imageBounds.right, labelBottom)

        tempRect.set(labelLeft, labelTop, labelLeft + labelWidth, labelBottom)
        textPaint.color = labelColor
        canvas.drawRoundRect(tempRect, labelRadius, labelRadius, textPaint)


        // 绘制文字
        textPaint.color = Color.WHITE

        val centerY = labelTop + tempRect.height() * 1f / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(rightText, labelLeft + labelPaddingH, centerY, textPaint)
        canvas.restore()
    }

    /**
     * Both labels receive the divider clamped to the image's horizontal range, so their clip
     * rectangles stay inside the image.
     */
    private fun drawLabels(canvas: Canvas) {
        val dividerX = dividerX.let { x ->
            when {
                x < imageBounds.left -> imageBounds.left
                x > imageBounds.right -> imageBounds.right
                else -> x
            }
        }
        drawLeftLabel(canvas, dividerX)
        drawRightLabel(canvas, dividerX)
    }

    /**
     * Draws the line in two pieces with a gap for the round handle, the handle ring and its fill,
     * and two triangular arrows pointing away from the centre.
     */
    private fun drawDivider(canvas: Canvas) {
        // Only while dragging is the position clamped here, because a drag can move dividerX past
        // the image edges and clampDividerX only runs on release.
        val xDividerX = if (isDragging) {
            when {
                dividerX > imageBounds.right -> imageBounds.right
                dividerX < imageBounds.left -> imageBounds.left
                else -> dividerX
            }
        } else {
            dividerX
        }
        paint.apply {
            style = Paint.Style.STROKE
            color = lineColor
        }

        // The handle centre sits bottomMargin plus one radius above the image's bottom edge.
        val centerY = imageBounds.bottom - bottomMargin - handleRadius
        canvas.drawLine(xDividerX, imageBounds.top, xDividerX, centerY - handleRadius, paint)
        canvas.drawLine(xDividerX, centerY + handleRadius, xDividerX, imageBounds.bottom, paint)
        canvas.drawCircle(xDividerX, centerY, handleRadius, paint)
        paint.color = handleFillColor
        paint.style = Paint.Style.FILL
        // The fill radius is reduced by the stroke width so it sits inside the ring drawn just
        // before.
        canvas.drawCircle(xDividerX, centerY, handleRadius - lineWidth, paint)
        paint.color = lineColor
        // The arrow sizes are 6, 3 and 5 dp, each converted with the system density and rounded by
        // adding 0.5 before truncating.
        val scale = Resources.getSystem().displayMetrics.density
        val arrowOffset = (6 * scale + 0.5f).toInt()
        val arrowWidth = (3 * scale + 0.5f).toInt()
        val arrowHeight = (5 * scale + 0.5f).toInt()
        //绘制箭头
        mArrowPath.apply {
            reset()
            // Left arrow: the tip is arrowOffset inside the handle's left edge and the base is a
            // vertical segment arrowWidth left of the line, 2 × arrowHeight tall.
            moveTo(xDividerX - handleRadius + arrowOffset, centerY)
            lineTo(xDividerX - arrowWidth, centerY - arrowHeight)
            lineTo(xDividerX - arrowWidth, centerY + arrowHeight)
            close()
        }
        canvas.drawPath(mArrowPath, paint)
        mArrowPath.apply {
            reset()
            // Mirror of the left arrow, pointing right.
            moveTo(xDividerX + handleRadius - arrowOffset, centerY)
            lineTo(xDividerX + arrowWidth, centerY - arrowHeight)
            lineTo(xDividerX + arrowWidth, centerY + arrowHeight)
            close()
        }
        canvas.drawPath(mArrowPath, paint)
    }

    /**
     * Reads every styled attribute by index from the StyleableIds array. Each dimension default is
     * a dp value converted with the system density, plus 0.5.
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        // Must be recycled at the end, after the last read.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.PhotoEnhancePreviewView)
        lineColor = typedArray.getColor(5, Color.WHITE)
        lineWidth = typedArray.getDimension(16,
            1 * Resources.getSystem().displayMetrics.density + 0.5f)
        labelPadding = typedArray.getDimension(19,
            12 * Resources.getSystem().displayMetrics.density + 0.5f)
        bottomMargin = typedArray.getDimension(3,
            48 * Resources.getSystem().displayMetrics.density + 0.5f)
        handleRadius = typedArray.getDimension(4,
            14 * Resources.getSystem().displayMetrics.density + 0.5f)
        labelRadius = typedArray.getDimension(10,
            5 * Resources.getSystem().displayMetrics.density + 0.5f)
        textSize = typedArray.getDimension(20,
            12 * Resources.getSystem().displayMetrics.density + 0.5f)
        labelVerticalPadding = typedArray.getDimension(21,
            8 * Resources.getSystem().displayMetrics.density + 0.5f)
        labelPaddingH = typedArray.getDimension(18,
            12 * Resources.getSystem().displayMetrics.density + 0.5f)
        topInset = typedArray.getDimension(8,
            10 * Resources.getSystem().displayMetrics.density + 0.5f)
        bottomInset = typedArray.getDimension(22,
            10 * Resources.getSystem().displayMetrics.density + 0.5f)
        shadowRadius = typedArray.getDimension(6,
            6 * Resources.getSystem().displayMetrics.density + 0.5f)
        rectOutset = typedArray.getDimension(24,
            6 * Resources.getSystem().displayMetrics.density + 0.5f)
        cornerRadius = typedArray.getDimension(9,
            10 * Resources.getSystem().displayMetrics.density + 0.5f)
        // Label and prompt texts fall back to string resources when the attribute is absent, so
        // the lateinit text fields are set before any draw.
        leftText = typedArray.getString(11) ?: context.getString(R.string.before_repair)
        rightText = typedArray.getString(14) ?: context.getString(R.string.after_repair)
        dragPrompt = typedArray.getString(7) ?: context.getString(R.string.drag_prompt)
        overlayColor = typedArray.getColor(12, Color.parseColor("#80000000"))
        minPreviewSize = typedArray.getDimension(13,
            200 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        cornerPadding = typedArray.getDimension(1,
            8 * Resources.getSystem().displayMetrics.density + 0.5f)
        labelColor = typedArray.getColor(17, Color.parseColor("#4C202020"))
        handleFillColor = typedArray.getColor(2, Color.parseColor("#33000000"))
        animateHint = typedArray.getBoolean(15, false)
        shadowColor = typedArray.getColor(23, Color.parseColor("#4C000000"))
        // Recycling returns the TypedArray to the system, so no read may follow this line.
        typedArray.recycle()
    }

    /**
     * Attributes must be loaded here before any lazy paint is first used, because those paints
     * copy attribute values on creation.
     */
    init {
        loadAttributes(context, attrs)
        hintVisible = animateHint
        // Renders the view through a software layer with rectPaint, which also creates rectPaint
        // and its shadow at this point.
        setLayerType(LAYER_TYPE_SOFTWARE, rectPaint)
    }

    /**
     * Only stores the text; it shows on the next draw, since no invalidate is issued here.
     */
    fun setEnhanceRightText(text: String) {
        this.rightText = text
    }

    /**
     * Cancels any pending rescale so an older item's scaled bitmaps cannot replace this one's. It
     * stores the new bitmaps both as drawn and as sources, and resets the zoom.
     */
    fun setPreviewItem(item: PreviewItem) {
        layoutJob?.cancel()
        this.originalBitmap = item.originalBitmap
        this.enhancedBitmap = item.enhancedBitmap
        // The sources are what calculateLayoutSize scales from; the drawn fields are replaced by
        // scaled copies once that finishes.
        this.sourceOriginalBitmap = item.originalBitmap
        this.sourceEnhancedBitmap = item.enhancedBitmap
        this.zoomScale = 1.0F
        // The layout pass re-measures the height for the new aspect ratio and triggers the rescale
        // in onLayout.
        requestLayout()
        invalidate()
    }

    /**
     * Honours an EXACTLY size, caps defaultSize by an AT_MOST size, and uses defaultSize when the
     * spec is unspecified.
     */
    private fun measureSize(spec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(spec)
        val specSize = MeasureSpec.getSize(spec)
        return when (mode) {
            MeasureSpec.AT_MOST -> min(specSize, defaultSize)
            MeasureSpec.EXACTLY -> specSize
            else -> defaultSize
        }
    }

    /**
     * Width defaults to the screen width. The height is derived from that width so the frame keeps
     * the bitmap's aspect ratio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = measureSize(widthMeasureSpec, ScreenUtil.getScreenWidth())
        val desiredHeight = measureSize(heightMeasureSpec, computeHeight(desiredWidth))
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    /**
     * Without a bitmap the view asks for 50dp of height.
     */
    private fun computeHeight(desiredWidth: Int): Int {
        val bmp = originalBitmap ?: return (50 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        val ratio = bmp.width * 1.0f / bmp.height
        // The horizontal margins on each side (topInset, shadow and outset) are removed from the
        // width, which is divided by the ratio, and the matching vertical margins are added back.
        // Example: 1080 wide, margins 30+18+18=66 per side and a 4:3 image give 948/1.333 ≈ 711,
        // plus 2 × (bottomInset + 36).
        return ((desiredWidth - (topInset + shadowRadius + rectOutset) * 2) / ratio + (bottomInset + shadowRadius + rectOutset) * 2).toInt()
    }

    /**
     * Builds a rounded rectangle whose corners are quadratic curves with the control point at each
     * true corner, cornerRadius long on each side.
     */
    private fun buildClipPath(rect: RectF) {
        clipPath.reset()
        clipPath.moveTo(rect.left, rect.top + cornerRadius)
        clipPath.quadTo(rect.left, rect.top, rect.left + cornerRadius, rect.top)

        clipPath.lineTo(rect.right - cornerRadius, rect.top)
        clipPath.quadTo(rect.right, rect.top, rect.right, rect.top + cornerRadius)

        clipPath.lineTo(rect.right, rect.bottom - cornerRadius)
        clipPath.quadTo(rect.right, rect.bottom, rect.right - cornerRadius, rect.bottom)

        clipPath.lineTo(rect.left + cornerRadius, rect.bottom)
        clipPath.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - cornerRadius)

        clipPath.close()
    }

    /**
     * The drawn bitmaps are copies of the source bitmaps scaled exactly to imageBounds. This lets
     * the matrix start as a pure translation, with the zoom applied on top. The scaling runs on
     * Dispatchers.Default; the results are applied and invalidate is called on the main thread.
     */
    private fun calculateLayoutSize() {
        // Returns without action until a source bitmap has been set.
        val bmp = sourceOriginalBitmap ?: return
        val enhancedSource = sourceEnhancedBitmap
        // The size is captured now, because the coroutine applies its results later and must use
        // the size from this layout pass.
        val viewWidth = width
        val viewHeight = height
        val ratio = bmp.width * 1.0f / bmp.height
        // The image takes the width left after the margins, and its height follows the bitmap's
        // aspect ratio, so the scaled copies have the same shape as imageBounds.
        val availableWidth = viewWidth - (topInset + shadowRadius + rectOutset) * 2
        val availableHeight = availableWidth / ratio
        layoutJob?.cancel()
        // Cancelling first means only the latest layout's results are applied. Both copies are
        // rounded to whole pixels and scaled with filtering.
        layoutJob = scope.launch {
            val scaled = withContext(Dispatchers.Default) {
                val scaledOriginal = Bitmap.createScaledBitmap(bmp,
                    round(availableWidth).toInt(),
                    round(availableHeight).toInt(),
                    true)
                val scaledEnhanced = enhancedSource?.let { bitmap ->
                    Bitmap.createScaledBitmap(bitmap, round(availableWidth).toInt(),
                        round(availableHeight).toInt(),
                        true)
                }
                scaledOriginal to scaledEnhanced
            }
            run {
                // Centres the image rectangle in the view on both axes.
                imageBounds.set((viewWidth - availableWidth) / 2,
                    (viewHeight - availableHeight) / 2,
                    (viewWidth + availableWidth) / 2,
                    (viewHeight + availableHeight) / 2)

                // Grows the frame rectangle by rectOutset on every side so the shadowed border
                // shows around the image.
                frameBounds.set(imageBounds.left - rectOutset,
                    imageBounds.top - rectOutset,
                    imageBounds.right + rectOutset,
                    imageBounds.bottom + rectOutset)
                buildClipPath(imageBounds)
                originalBitmap = scaled.first
                enhancedBitmap = scaled.second
                // Each completed rescale puts the divider back at the image's centre.
                dividerX = imageBounds.centerX()
                // Because the copies already match imageBounds, a translation to its corner places
                // them exactly. The current zoomScale is then applied around the centre, so a zoom
                // survives a re-layout.
                imageMatrix.apply {
                    setTranslate(imageBounds.left, imageBounds.top)
                    postScale(zoomScale, zoomScale, imageBounds.centerX(), imageBounds.centerY())
                }
            }
            invalidate()
        }
    }

    /**
     * Every layout pass starts a rescale, even when the size did not change.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        calculateLayoutSize()
        // With Main.immediate the launched block has only reached its background scaling at this
        // point, so this line uses imageBounds from the previous layout; the coroutine re-centres
        // the divider once the new bounds are set.
        dividerX = imageBounds.centerX()
    }

    /**
     * Sets the matrix scale to zoomScale and moves by dx, dy, keeping the zoomed image covering
     * imageBounds. The translation limits are checked once against the current state, the scale is
     * applied, and they are checked again against the new scale.
     */
    private fun translateAndScale(dx: Float, dy: Float, pivotX: Float, pivotY: Float) {
        var finalDx = dx
        var finalDy = dy

        // 获取当前矩阵变换值
        imageMatrix.getValues(matrixValues)
        val translateX = matrixValues[Matrix.MTRANS_X]
        val translateY = matrixValues[Matrix.MTRANS_Y]
        val scaleX = matrixValues[Matrix.MSCALE_X]
        val scaleY = matrixValues[Matrix.MSCALE_Y]

        // Mapping imageBounds through the matrix gives the displayed image size, such as 2000 wide
        // for a 1000-wide image at zoom 2.
        imageMatrix.mapRect(tempRect, imageBounds)
        var currentWidth = tempRect.width()
        var currentHeight = tempRect.height()

        // 边界检查
        if (translateX + finalDx >= imageBounds.left) {
            // Together these checks keep translateX between right minus width and left. Example:
            // left 20, right 1020 and width 2000 give a range of -980 to 20, so translateX -480
            // with dx 600 is cut to dx 500.
            finalDx = imageBounds.left - translateX
        }
        if (translateY + finalDy >= imageBounds.top) {
            finalDy = imageBounds.top - translateY
        }
        if (translateX + finalDx <= imageBounds.right - currentWidth) {
            finalDx = imageBounds.right - currentWidth - translateX
        }
        if (translateY + finalDy <= imageBounds.bottom - currentHeight) {
            finalDy = imageBounds.bottom - currentHeight - translateY
        }

        // 确定缩放的中心点
        var finalPivotX = pivotX
        var finalPivotY = pivotY
        // If the image's top-left edge is already inside the bounds, scaling pivots on that corner
        // so the edge stays put. The check below overrides it for the bottom-right edge.
        if (translateX > imageBounds.left || translateY > imageBounds.top) {
            finalPivotX = imageBounds.left
            finalPivotY = imageBounds.top
        }
        // When the right or bottom edge, after the pending move, lies inside the bounds, the pivot
        // moves to the bottom-right corner for the same reason.
        if (translateX < imageBounds.right - currentWidth - finalDx || translateY < imageBounds.bottom - currentHeight - finalDy) {
            finalPivotX = imageBounds.right
            finalPivotY = imageBounds.bottom
        }

        // 应用缩放
        imageMatrix.postScale(
            zoomScale / scaleX,
            zoomScale / scaleY,
            finalPivotX,
            finalPivotY
        )
        // The translation and size change with the new scale, so the limits are recomputed from
        // the new matrix.
        imageMatrix.getValues(matrixValues)

        val adjustedTranslateX = matrixValues[Matrix.MTRANS_X]
        val adjustedTranslateY = matrixValues[Matrix.MTRANS_Y]
        // Cleared before reuse; mapRect overwrites it anyway.
        tempRect.setEmpty()
        imageMatrix.mapRect(tempRect, imageBounds)
        currentWidth = tempRect.width()
        currentHeight = tempRect.height()

        // 边界检查（缩放后）
        if (adjustedTranslateX + finalDx >= imageBounds.left) {
            finalDx = imageBounds.left - adjustedTranslateX
        }
        if (adjustedTranslateY + finalDy >= imageBounds.top) {
            finalDy = imageBounds.top - adjustedTranslateY
        }
        if (adjustedTranslateX + finalDx <= imageBounds.right - currentWidth) {
            finalDx = imageBounds.right - currentWidth - adjustedTranslateX
        }
        if (adjustedTranslateY + finalDy <= imageBounds.bottom - currentHeight) {
            finalDy = imageBounds.bottom - currentHeight - adjustedTranslateY
        }

        // 应用平移
        imageMatrix.postTranslate(finalDx, finalDy)
        // A redraw is requested after every call, including pure zooms where dx and dy are 0.
        invalidate()
    }

    /**
     * Nothing is drawn until both bitmaps exist. The frame and shadow go first, then the bitmaps
     * and divider inside the rounded clip, then the labels, which set their own clips.
     */
    override fun onDraw(canvas: Canvas) {
        val originalBitmap = originalBitmap ?: return
        val enhancedBitmap = enhancedBitmap ?: return
        // Drawn outside the clip so the shadow around the frame stays visible.
        canvas.drawRoundRect(frameBounds, cornerRadius, cornerRadius, rectPaint)
        canvas.save()
        canvas.clipPath(clipPath)
        drawClippedBitmaps(canvas, originalBitmap, enhancedBitmap)
        drawDivider(canvas)
        canvas.restore()
        // Called after restore so the labels are not cut by the rounded image clip.
        drawLabels(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // Masking drops the pointer index, so a second finger's down event matches
        // ACTION_POINTER_DOWN.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                multiTouch = false
                isDragging = false
                pressX = event.x
                lastTouchX = pressX
                lastTouchY = event.y
                // Inside the image this view keeps the gesture, so a parent cannot take over the
                // drag or pan until release.
                if (imageBounds.contains(pressX, lastTouchY)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                // The hit test is horizontal only: any touch within handleRadius of the line
                // starts a drag. Example: divider 540 and radius 42 accept x between 498 and 582.
                if (lastTouchX > dividerX - handleRadius && lastTouchX < dividerX + handleRadius) {
                    isDragging = true
                    dividerX = lastTouchX
                    if (animateHint && !hintPlaying) {
                        startHintAnimation()
                    }
                    invalidate()
                }
            }
            // Once a second finger went down, single-finger moves are ignored until the next
            // ACTION_DOWN, leaving the motion to the scale detector.
            MotionEvent.ACTION_MOVE -> {
                if (!multiTouch) {
                    if (isDragging) {
                        // 单指移动时只更新分隔线位置
                        dividerX = event.x
                        // The divider follows the finger unclamped; drawDivider clamps it while
                        // dragging and clampDividerX on release.
                        invalidate()
                    } else if (!hintVisible && imageBounds.contains(event.x, event.y)) {
                        // 处理单指平移
                        translateAndScale(event.x - lastTouchX,
                            event.y - lastTouchY,
                            imageBounds.centerX(),
                            imageBounds.centerY())
                        // lastTouchX and lastTouchY are updated only after a pan, so each move
                        // pans by the distance since the previous one.
                        invalidate()
                        lastTouchX = event.x
                        lastTouchY = event.y
                    }
                }
            }
            // Resets touch state, snaps the divider back into the image and lets the parent
            // intercept again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastTouchY = 0f
                lastTouchX = lastTouchY
                multiTouch = false
                isDragging = false
                // Needed here because dragging may leave dividerX outside the image.
                clampDividerX()
                invalidate()
                // 触摸结束时重置
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                multiTouch = true
            }
        }
        // Every event, including those handled above, also goes to the scale detector, and the
        // detector's result is what this view returns.
        return scaleGestureDetector.onTouchEvent(event) and true
    }

    /**
     * Created lazily on the first touch. Pinch scaling multiplies zoomScale, which is then applied
     * through translateAndScale.
     */
    private val scaleGestureDetector by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Example: zoom 3.8 with a factor of 1.1 gives 4.18, which is clamped to 4.0.
                zoomScale *= detector.scaleFactor
                // 限制最小缩放为1.0
                if (zoomScale < 1.0f) zoomScale = 1.0f
                // 限制最大缩放为4.0
                if (zoomScale > 4.0f) zoomScale = 4.0f

                // No translation is passed, so the call only rescales around the pinch focus and
                // re-clamps the position.
                translateAndScale(0f, 0f, detector.focusX, detector.focusY)
                return true
            }

            // Returning true accepts the gesture, which lets onScale calls follow.
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
            }
        })
    }
}
