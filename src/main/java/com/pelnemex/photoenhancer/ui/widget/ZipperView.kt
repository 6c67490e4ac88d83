/*
 * A before/after comparison view: until a pair is loaded it shows one preview bitmap in a rounded,
 * shadowed card, and afterwards it shows the two images split by a draggable vertical divider over
 * a blurred backdrop. loadBitmaps scales the pair off the main thread through buildBitmapTriple,
 * then on the main thread stores the results, fixes imageBounds and resets imageMatrix. onDraw
 * reads that shared state: the divider position, the matrix and the bounds. Touch input either
 * drags the divider or pans the zoomed image, and pinch gestures change scale; both routes end in
 * translateImageBy, which rebuilds imageMatrix within limits. A non-null initBitmap takes
 * precedence over the comparison in both drawing and touch handling.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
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
import android.net.Uri
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.photoenhancer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.round
import unnamed.BitmapHelper
import unnamed.BlurUtils
import unnamed.ImageBundle

class ZipperView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * Coroutines run on the main dispatcher, so bitmap fields are only assigned there, and
     * Main.immediate skips re-dispatching when already on it. SupervisorJob keeps one failed load
     * from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Picks the watermark drawable and the fallback title text.
     */
    private val isCN = LocalEnvUtil.isCN()
    /**
     * While non-null, onDraw shows only this preview and onTouchEvent ignores input; loadBitmaps
     * clears it.
     */
    private var initBitmap: Bitmap? = null
    /**
     * Scaled to exactly the size of imageBounds by buildBitmapTriple, like beforeBitmap.
     */
    private var afterBitmap: Bitmap? = null
    private var beforeBitmap: Bitmap? = null

    /**
     * The unscaled after bitmap as passed to loadBitmaps; it is set at once, before scaling
     * finishes, and handed out by getSourceBitmap.
     */
    private var sourceBitmap: Bitmap? = null
    /**
     * View-sized blurred crop of the after image, stretched behind the comparison.
     */
    private var bgBitmap: Bitmap? = null

    private val guideBitmap by lazy {
        BitmapFactory.decodeResource(resources, R.drawable.ic_guide)
    }

    /**
     * Decoded on first use, which happens either in onDraw when the watermark is visible or in
     * getSourceBitmap(true).
     */
    private val watermarkBitmap by lazy {
        BitmapFactory.decodeResource(resources, if (isCN) R.drawable.ic_watermark else R.drawable.ic_watermark_oversea)
    }

    /**
     * Shared by the bitmap draws and drawDivider, which switches its style and color on each
     * frame. Being lazy, it reads lineColor and lineWidth on first access, after readAttributes
     * has run.
     */
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
        }
    }

    /**
     * textSize, style and color are reassigned by each label draw, so no earlier setting carries
     * over.
     */
    private val textPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            textSize = this@ZipperView.textSize
            strokeWidth = 1f
        }
    }

    private val guidePaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            textSize = 14.dpF
        }
    }

    /**
     * The shadow layer is drawn with the software layer type set in init.
     */
    private val rectPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            setShadowLayer(8.dpF, 0f, 0f, Color.parseColor("#12000000"))
        }
    }

    private var lineColor = Color.WHITE
    private var lineWidth = 0f
    private var labelMargin = 0f
    private var labelRadius = 0f
    private var handleRadius = 0f
    private var handleColor = Color.BLACK
    private var handleBottomOffset = 0f
    private var textSize = 0f
    private var textPaddingV = 0f
    private var textPaddingH = 0f
    /**
     * Zoom factor held between 1 and 4 by onScale; loadBitmaps reapplies it, so a reload keeps the
     * current zoom.
     */
    private var scale = 1f
    private var cornerRadius = 0f

    private var dragPrompt: String? = null
    private var titleSize = 300f
    private var titleText: String? = null
    private var titleTextColor = Color.WHITE
    private var hintBgColor = Color.BLACK
    private var guideBitmapWidth = 0

    private lateinit var leftText: String
    private lateinit var rightText: String

    /**
     * In view coordinates. It may leave imageBounds while dragging; the draw methods clamp their
     * own copies, and ACTION_UP pulls the field back.
     */
    private var dividerX = 300f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var imagePadding = 0f
    private var rectPadding = 0f

    /** Bound of [initBitmap], computed by [updateImageRect] */
    private val imageRect = RectF()

    /** Bound of the before and after images, set by [loadBitmaps] */
    private val imageBounds = RectF()
    /**
     * Maps bitmap pixels to view coordinates. Because the bitmaps match imageBounds in size, at
     * scale 1 the image covers exactly the bounds.
     */
    private val imageMatrix = Matrix()
    private var alpha: Int = 255

    /** Whether show guide animation when user's first touch */
    private var hintEnabled = false
    /**
     * Set from onAnimationStart, so a second touch cannot start another animation while one runs.
     */
    private var hintAnimating = false
    /**
     * Set by a second finger; it suppresses divider drags and panning until ACTION_UP.
     */
    private var pointerDown = false
    private var watermarkVisible = false

    /** Blocks moving the zoomed image until the hint animation has ended */
    private var locked = false

    private var isPng = false

    private var bgColor: Int = Color.BLACK
    private var labelBgColor: Int = Color.BLACK
    private var watermarkColor: Int = Color.WHITE

    /**
     * True only when ACTION_DOWN lands within handleRadius horizontally of the divider.
     */
    private var dragging = false

    /** Text bounds, reused in [drawLeftLabel] and [drawRightLabel] */
    private val tmpBounds = Rect()
    private var arrowPath = Path()
    private var touchDownX = 0f
    private val tmpRect = RectF()
    /**
     * Scratch array for Matrix.getValues in translateImageBy.
     */
    private val matrixValues = FloatArray(9)

    private fun init(context: Context, attrs: AttributeSet?) {
        readAttributes(context, attrs)

        // Panning stays blocked until the hint animation ends, but only when the hint is enabled.
        locked = hintEnabled
        // Software rendering lets rectPaint's shadow layer show around the preview card.
        setLayerType(LAYER_TYPE_SOFTWARE, rectPaint)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val defaultHandleBottomOffset = 42.dpF
        val defaultHandleRadius = 14.dpF
        val defaultLabelRadius = 5.dpF
        val defaultTextSize = 12.dpF
        val defaultTextPadding = 8.dpF

        // The typed array must be recycled once read, which happens at the end of this method.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZipperView)

        lineColor = typedArray.getColor(R.styleable.ZipperView_zip_lineColor, Color.WHITE)

        lineWidth = typedArray.getDimension(R.styleable.ZipperView_zip_lineWidth, 1.dpF)
        labelMargin = typedArray.getDimension(R.styleable.ZipperView_zip_labelMargin, 16.dpF)

        handleBottomOffset = typedArray.getDimension(
            R.styleable.ZipperView_zip_handleBottomOffset,
            defaultHandleBottomOffset
        )
        handleRadius = typedArray.getDimension(R.styleable.ZipperView_zip_handleRadius, defaultHandleRadius)
        labelRadius = typedArray.getDimension(R.styleable.ZipperView_zip_labelRadius, defaultLabelRadius)

        textSize = typedArray.getDimension(R.styleable.ZipperView_zip_textSize, defaultTextSize)
        textPaddingV = typedArray.getDimension(
            R.styleable.ZipperView_zip_textPaddingV,
            defaultTextPadding
        )
        textPaddingH =
            typedArray.getDimension(R.styleable.ZipperView_zip_textPaddingH, defaultTextSize)

        // Missing attributes fall back to string resources, so both label texts are initialized
        // before any draw.
        leftText = typedArray.getString(R.styleable.ZipperView_zip_leftText) ?: context.getString(R.string.before_repair)
        rightText = typedArray.getString(R.styleable.ZipperView_zip_rightText) ?: context.getString(R.string.after_repair)

        dragPrompt = typedArray.getString(R.styleable.ZipperView_zip_dragPrompt) ?: context.getString(R.string.drag_prompt)
        titleText = typedArray.getString(R.styleable.ZipperView_zip_titleText) ?: if (isCN) "示例图像工坊" else "Sample Image Studio"
        titleSize = typedArray.getDimension(R.styleable.ZipperView_zip_titleSize, 30.dpF)
        titleTextColor = typedArray.getColor(R.styleable.ZipperView_zip_titleTextColor, Color.parseColor("#B3FFFFFF"))
        hintBgColor = typedArray.getColor(R.styleable.ZipperView_zip_hintBgColor, Color.parseColor("#80000000"))

        // Kept as whole pixels.
        guideBitmapWidth = typedArray.getDimension(R.styleable.ZipperView_zip_guideBitmapWidth, 200.dpF).toInt()

        rectPadding = typedArray.getDimension(R.styleable.ZipperView_zip_drawRectPadding, 6.dpF)

        bgColor = typedArray.getColor(R.styleable.ZipperView_zip_bgColor, Color.parseColor("#F7F7F7"))
        labelBgColor = typedArray.getColor(R.styleable.ZipperView_zip_labelBgColor, Color.parseColor("#4C202020"))
        handleColor = typedArray.getColor(R.styleable.ZipperView_zip_handleColor, Color.parseColor("#33000000"))

        hintEnabled = typedArray.getBoolean(R.styleable.ZipperView_zip_hintEnabled, false)

        watermarkColor = typedArray.getColor(R.styleable.ZipperView_zip_watermarkColor, Color.parseColor("#4C000000"))

        imagePadding = typedArray.getDimension(R.styleable.ZipperView_zip_imagePadding, 8.dpF)
        cornerRadius = typedArray.getDimension(R.styleable.ZipperView_zip_cornerRadius, 12.dpF)

        typedArray.recycle()
    }

    /**
     * first is the before image and second the after image. post queues the work on the UI thread,
     * so width and height are read when that work runs rather than now.
     */
    fun loadBitmaps(bitmapTriple: Pair<Bitmap, Bitmap>, isPng: Boolean) {
        this.isPng = isPng
        sourceBitmap = bitmapTriple.second
        post {
            scope.launch {
                val bundle = withContext(Dispatchers.IO) {
                    // Scaling, cropping and blurring run on the IO dispatcher; the results are
                    // assigned back on the main thread below.
                    buildBitmapTriple(bitmapTriple, isPng)
                }
                // Clearing the preview switches onDraw and onTouchEvent to comparison mode.
                // Because this happens only after scaling, an init image set in the meantime is
                // replaced.
                initBitmap = null
                imageRect.setEmpty()
                bgBitmap = bundle.bgBitmap
                beforeBitmap = bundle.beforeBitmap
                afterBitmap = bundle.afterBitmap

                imageBounds.set(bundle.bounds)
                // The divider starts in the middle of the new image.
                dividerX = imageBounds.centerX()
                imageMatrix.setTranslate(imageBounds.left, imageBounds.top)
                // Translate first so bitmap pixel (0,0) lands on the bounds' corner, then zoom
                // about the bounds' centre. For example, with bounds 0..1000 and scale 2, the
                // image spans -500..1500.
                imageMatrix.postScale(scale, scale, imageBounds.centerX(), imageBounds.centerY())

                invalidate()
            }
        }
    }

    /**
     * Scale [initBitmap] according original image's width and height,
     * make it draw in the center of this view
     */
    private fun updateImageRect() {
        // Without a preview bitmap imageRect stays as it was, and drawInitImage skips drawing when
        // it is empty.
        val bitmap = initBitmap ?: return

        // Leaves room for rectPaint's 8.dpF shadow around the card.
        val shadowPadding = 8.dp

        /** Canvas width minus the paddings on both sides */
        val areaWidth: Float =
            (width - (imagePadding + shadowPadding + rectPadding) * 2)
        /** Canvas height minus the paddings on both sides */
        val areaHeight: Float =
            (height - (imagePadding + shadowPadding + rectPadding) * 2)

        // Fits to the width first, then to the height if it is too tall. With an area of 1000x800,
        // a 2000x1000 bitmap gives 1000x500, while a 1000x2000 bitmap overflows (2000 > 800) and
        // becomes 400x800.
        var drawHeight: Float = bitmap.height * areaWidth / bitmap.width
        var drawWidth: Float = areaWidth

        if (drawHeight > areaHeight) {
            drawWidth = bitmap.width * areaHeight / bitmap.height
            drawHeight = areaHeight
        }

        // Centred in the whole view, independent of padding.
        imageRect.set(
            (width - drawWidth) / 2,
            (height - drawHeight) / 2,
            (width + drawWidth) / 2,
            (height + drawHeight) / 2
        )
    }

    fun loadInitImage(imageBitmap: Bitmap?) {
        // A null bitmap leaves any current preview in place.
        if (imageBitmap == null) {
            return
        }
        post {
            scope.launch {
                initBitmap = imageBitmap
                updateImageRect()
                invalidate()
            }
        }
    }

    fun loadInitImage(imageUri: Uri) {
        post {
            scope.launch {
                val bitmap = withContext(Dispatchers.IO) {
                    // Decoding runs on the IO dispatcher; on a null result the previous preview is
                    // kept.
                    BitmapHelper.createLimitSizeBitmap(imageUri, 1000, true)
                }
                if (bitmap == null) {
                    return@launch
                }
                initBitmap = bitmap
                updateImageRect()
                invalidate()
            }
        }
    }

    /**
     * Scales both bitmaps to fit this view and builds the blurred background
     * @return ImageBundle
     */
    private fun buildBitmapTriple(
        originBitmapTriple: Pair<Bitmap, Bitmap>,
        isPng: Boolean
    ): ImageBundle {
        // fitted bounds, taken from the after bitmap's size
        val beforeSourceBitmap = originBitmapTriple.first
        // Only the after bitmap's aspect ratio sets the size. The before bitmap is scaled to the
        // same size so the halves line up pixel for pixel, and one with a different aspect ratio
        // is stretched.
        val afterSourceBitmap = originBitmapTriple.second
        val afterWidth = afterSourceBitmap.width
        val afterHeight = afterSourceBitmap.height

        var outWidth = width
        // Fits inside the view. For example, a 1080x1600 view with a 2000x3000 image gives 1620
        // rows, which is too tall, so the size becomes 1067x1600.
        var outHeight = round(outWidth * afterHeight * 1f / afterWidth).toInt()

        if (outHeight > height) {
            outHeight = height
            outWidth = round(afterWidth * outHeight * 1f / afterHeight).toInt()
        }

        // Centres the fitted size using integer halves. In the example above, left = 13/2 = 6 and
        // right = 2147/2 = 1073, so the width stays 1067.
        val bounds = Rect(
            (width - outWidth) / 2,
            (height - outHeight) / 2,
            (width + outWidth) / 2,
            (height + outHeight) / 2
        )

        // before bitmap
        val beforeBitmap = Bitmap.createScaledBitmap(beforeSourceBitmap, outWidth, outHeight, true)

        // after bitmap
        val afterBitmap = Bitmap.createScaledBitmap(afterSourceBitmap, outWidth, outHeight, true)

        // bg bitmap, scaled to cover the whole view and cropped to the center
        var coverWidth = width
        // Unlike the fit above, this covers the view: both sides end at least as large as the
        // view. In the example the size is 1080x1620.
        var coverHeight = round(afterSourceBitmap.height * coverWidth * 1f / afterSourceBitmap.width).toInt()

        if (coverHeight < height) {
            coverHeight = height
            coverWidth = round(afterSourceBitmap.width * coverHeight * 1f / afterSourceBitmap.height).toInt()
        }
        val scaledBitmap = Bitmap.createScaledBitmap(afterSourceBitmap, coverWidth, coverHeight, true)

        val offsetX = (scaledBitmap.width - width) / 2
        // A centred crop offset. In the example, offsetY = (1620-1600)/2 = 10 and offsetX = 0,
        // which leaves a view-sized bitmap.
        val offsetY = (scaledBitmap.height - height) / 2

        val croppedBitmap = Bitmap.createBitmap(scaledBitmap, offsetX, offsetY, width, height)
        // For PNG input, transparent pixels are laid on white before blurring.
        val opaqueBitmap = if (isPng) flattenOnWhite(croppedBitmap) else croppedBitmap

        return ImageBundle(beforeBitmap, afterBitmap, BlurUtils.blur(opaqueBitmap), bounds)
    }

    private fun startHintAnimation() {
        // A linear 1200 ms fade that drives alpha from 255 down to 0.
        val animator = ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 1200
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener {
            alpha = (255 * (it.animatedValue as Float)).toInt()
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            // Clearing hintEnabled means ACTION_DOWN never starts the hint again, and unlocking
            // enables panning.
            override fun onAnimationEnd(animation: Animator) {
                hintEnabled = false
                locked = false
                hintAnimating = false
                alpha = 255
                invalidate()
            }
            // Cancelling leaves hintAnimating and locked as they were.
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                hintAnimating = true
            }
        })
        animator.start()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Before loadBitmaps, imageBounds is empty, so this puts the divider at 0.
        dividerX = imageBounds.centerX()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(bgColor)

        val initBitmap = initBitmap
        val beforeBitmap = beforeBitmap
        val afterBitmap = afterBitmap

        when {
            // The preview wins; the comparison is drawn only when no init bitmap is set.
            initBitmap != null -> drawInitImage(canvas, initBitmap)
            // Until both halves exist, only the background color is shown.
            beforeBitmap == null || afterBitmap == null -> return
            else -> {
                bgBitmap?.let {
                    // The blurred backdrop is stretched over the whole view.
                    tmpBounds.set(0, 0, width, height)
                    canvas.drawBitmap(it, null, tmpBounds, paint)
                }
                canvas.save()
                // Keeps the zoomed bitmaps from spilling outside imageBounds; the watermark,
                // labels and divider are drawn after restore, on top.
                canvas.clipRect(imageBounds)
                drawBeforeAfter(canvas, beforeBitmap, afterBitmap)
                canvas.restore()
                if (watermarkVisible) {
                    drawWatermarkImpl(canvas, imageBounds)
                }
                drawLabels(canvas)
                drawDivider(canvas)
            }
        }
    }

    /**
     * Draws the bitmap over opaque white, so transparent pixels come out white.
     */
    private fun flattenOnWhite(bitmap: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return out
    }

    private fun drawInitImage(canvas: Canvas, initBitmap: Bitmap) {
        // An empty rect means updateImageRect has not laid out the preview yet.
        if (imageRect.isEmpty) {
            return
        }
        // The card extends rectPadding beyond the image on each side and carries rectPaint's
        // shadow.
        tmpRect.set(
            imageRect.left - rectPadding,
            imageRect.top - rectPadding,
            imageRect.right + rectPadding,
            imageRect.bottom + rectPadding
        )
        canvas.drawRoundRect(tmpRect, cornerRadius, cornerRadius, rectPaint)

        canvas.save()
        val path = buildRoundedPath(imageRect)
        // Clipping to the rounded outline makes the image corners follow the card.
        canvas.clipPath(path)
        canvas.drawBitmap(initBitmap, null, imageRect, paint)
        canvas.restore()
    }

    private fun buildRoundedPath(rect: RectF): Path {
        val path = Path()
        path.reset()
        // Each corner is a quadratic curve with its control point at the rect's corner,
        // cornerRadius long on each side. This requires cornerRadius to be at most half the rect's
        // width and height, or the edges cross.
        path.moveTo(rect.left, rect.top + cornerRadius)
        path.quadTo(rect.left, rect.top, rect.left + cornerRadius, rect.top)
        path.lineTo(rect.right - cornerRadius, rect.top)
        path.quadTo(rect.right, rect.top, rect.right, rect.top + cornerRadius)
        path.lineTo(rect.right, rect.bottom - cornerRadius)
        path.quadTo(rect.right, rect.bottom, rect.right - cornerRadius, rect.bottom)
        path.lineTo(rect.left + cornerRadius, rect.bottom)
        path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - cornerRadius)
        path.close()
        return path
    }

    private fun drawBeforeAfter(canvas: Canvas, beforeBitmap: Bitmap, afterBitmap: Bitmap) {
        // Keeps at least a 1-pixel strip of the after image at the right edge.
        val dividerX = when {
            dividerX < imageBounds.left -> imageBounds.left
            dividerX > imageBounds.right - 1 -> imageBounds.right - 1
            else -> dividerX
        }
        // The before image is drawn in full, and the after image then covers everything right of
        // the divider. Both use imageMatrix, so zoom and pan stay aligned.
        canvas.drawBitmap(beforeBitmap, imageMatrix, paint)
        canvas.save()
        tmpRect.set(dividerX, imageBounds.top, imageBounds.right, imageBounds.bottom)
        canvas.clipRect(tmpRect)
        canvas.drawBitmap(afterBitmap, imageMatrix, paint)
        canvas.restore()
    }

    private fun drawLabels(canvas: Canvas) {
        // Clamped to the full bounds so labels never follow a divider dragged outside the image.
        val dividerX = when {
            dividerX < imageBounds.left -> imageBounds.left
            dividerX > imageBounds.right -> imageBounds.right
            else -> dividerX
        }
        drawLeftLabel(canvas, dividerX)
        drawRightLabel(canvas, dividerX)
    }

    private fun drawLeftLabel(canvas: Canvas, dividerX: Float) {
        canvas.save()
        textPaint.textSize = textSize
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        textPaint.getTextBounds(leftText, 0, leftText.length, tmpBounds)

        // The pill is the text's bounding box plus padding on each side.
        val width = tmpBounds.width() + 2 * textPaddingH
        val height = tmpBounds.height() + 2 * textPaddingV

        // Pinned to the image's left edge; the top is labelMargin from the view's top, not from
        // imageBounds.
        var rectStart = imageBounds.left + labelMargin
        val rectEnd = rectStart + width
        var rectBottom = labelMargin + height
        var rectTop = rectBottom - height

        // Clipping from the view's left edge to the divider makes the divider slice the label off
        // as it passes over it.
        canvas.clipRect(0f, labelMargin, dividerX, rectBottom)
        tmpRect.set(rectStart, rectTop, rectEnd, rectBottom)
        textPaint.color = labelBgColor
        canvas.drawRoundRect(tmpRect, labelRadius, labelRadius, textPaint)

        textPaint.color = Color.WHITE
        rectBottom = rectTop + tmpRect.height() / 2
        // Baseline for vertical centring: centre minus (descent + ascent)/2. With ascent -11 and
        // descent 3, the baseline sits 4 px below the centre.
        rectTop = rectBottom - (textPaint.descent() + textPaint.ascent()) / 2

        rectStart += textPaddingH
        canvas.drawText(leftText, rectStart, rectTop, textPaint)
        canvas.restore()
    }

    private fun drawRightLabel(canvas: Canvas, dividerX: Float) {
        canvas.save()
        textPaint.textSize = textSize
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        textPaint.getTextBounds(rightText, 0, rightText.length, tmpBounds)

        val width = tmpBounds.width() + 2 * textPaddingH
        val height = tmpBounds.height() + 2 * textPaddingV

        // The label rides labelMargin right of the divider until it reaches its right-aligned
        // spot. With right 1000, margin 16 and width 80, it starts at 316 for a divider at 300,
        // and stops at 904 for a divider at 950, where the clip hides the part left of 950.
        var rectStart = dividerX + labelMargin
        val rectRight = imageBounds.right - labelMargin
        val rectEnd = rectRight - width
        val rectBottom = labelMargin + height
        if (rectStart > rectEnd) {
            rectStart = rectEnd
        }
        canvas.clipRect(dividerX, labelMargin, imageBounds.right, rectBottom)
        tmpRect.set(rectStart, labelMargin, rectStart + width, rectBottom)
        textPaint.color = labelBgColor
        canvas.drawRoundRect(tmpRect, labelRadius, labelRadius, textPaint)

        textPaint.color = Color.WHITE
        val rectTop = labelMargin + tmpRect.height() / 2 - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(rightText, rectStart + textPaddingH, rectTop, textPaint)

        canvas.restore()
    }

    private fun drawDivider(canvas: Canvas) {
        var dividerX = dividerX
        // Clamped only while dragging; at other times ACTION_UP or loadBitmaps has already placed
        // dividerX.
        if (dragging) {
            dividerX = when {
                dividerX > imageBounds.right -> imageBounds.right
                dividerX < imageBounds.left -> imageBounds.left
                else -> dividerX
            }
        }
        paint.style = Paint.Style.STROKE
        paint.color = lineColor
        // The handle centre is measured up from the view's bottom, not from imageBounds.
        val rectCenterY = height - handleBottomOffset - handleRadius
        // The line is split into two segments that stop at the handle's edge, so it does not cross
        // the handle.
        canvas.drawLine(dividerX, 0f, dividerX, rectCenterY - handleRadius, paint)
        canvas.drawLine(dividerX, rectCenterY + handleRadius, dividerX, height.toFloat(), paint)

        // Handle
        canvas.drawCircle(dividerX, rectCenterY, handleRadius, paint)
        paint.color = handleColor
        paint.style = Paint.Style.FILL
        // The fill is inset by lineWidth so the stroked ring from the previous draw stays visible.
        canvas.drawCircle(dividerX, rectCenterY, handleRadius - lineWidth, paint)

        // Arrow
        paint.color = lineColor
        val arrowHeadWidth = 6.dp
        val arrowHeadEdge = 3.dp
        val arrowHeadHeight = 5.dp

        // Arrow left side
        arrowPath.reset()
        // A triangle pointing left, with its tip handleRadius - 6.dp from the divider and its base
        // 3.dp from it. With a 14dp radius, the tip sits at 8dp and the base is 10dp tall.
        arrowPath.moveTo((dividerX - handleRadius) + arrowHeadWidth, rectCenterY)
        arrowPath.lineTo(dividerX - arrowHeadEdge, rectCenterY - arrowHeadHeight)
        arrowPath.lineTo(dividerX - arrowHeadEdge, rectCenterY + arrowHeadHeight)
        arrowPath.close()
        canvas.drawPath(arrowPath, paint)

        // Arrow right side
        arrowPath.reset()
        // The mirror image of the left arrow, pointing right.
        arrowPath.moveTo((dividerX + handleRadius - arrowHeadWidth), rectCenterY)
        arrowPath.lineTo(dividerX + arrowHeadEdge, rectCenterY - arrowHeadHeight)
        arrowPath.lineTo(dividerX + arrowHeadEdge, rectCenterY + arrowHeadHeight)
        arrowPath.close()

        canvas.drawPath(arrowPath, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Input is ignored while the preview is shown or before both halves exist.
        if (initBitmap != null) {
            return false
        }
        if (beforeBitmap == null || afterBitmap == null) {
            return false
        }

        // The masked action lets ACTION_POINTER_DOWN from a second finger match. The result is
        // combined with the detector through a non-short-circuit `and`, so the scale detector sees
        // every event.
        return when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                touchDownX = lastTouchX
                // The parent is asked not to intercept only when the gesture starts on the image.
                if (imageBounds.contains(touchDownX, lastTouchY)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                // The hit zone is a vertical band 2*handleRadius wide around the divider at any
                // height, not just the handle circle.
                if (lastTouchX > dividerX - handleRadius && lastTouchX < dividerX + handleRadius) {
                    dragging = true
                    dividerX = lastTouchX
                    // The first handle grab starts the fade when the hint is enabled.
                    if (hintEnabled && !hintAnimating) {
                        startHintAnimation()
                    }
                    invalidate()
                }
                // ACTION_DOWN is consumed even on a miss, so the later move and up events keep
                // arriving.
                true
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                pointerDown = true
                true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!pointerDown) {
                    when {
                        dragging -> {
                            // While dragging, the divider follows the finger unclamped; drawing
                            // clamps it.
                            dividerX = event.x
                            invalidate()
                        }
                        else -> {
                            // lastTouch is updated only when a pan is applied, so the pan delta is
                            // measured from the last point inside the image.
                            if (!locked && imageBounds.contains(event.x, event.y)) {
                                translateImageBy(
                                    event.x - lastTouchX,
                                    event.y - lastTouchY,
                                    imageBounds.centerX(),
                                    imageBounds.centerY()
                                )
                                invalidate()

                                lastTouchX = event.x
                                lastTouchY = event.y
                            }
                        }
                    }
                }
                true
            }
            MotionEvent.ACTION_UP -> {
                lastTouchX = 0f
                lastTouchY = 0f
                pointerDown = false

                dragging = false
                // The left check allows a 1-pixel slack before snapping back to the bounds.
                if (dividerX < imageBounds.left - 1) {
                    dividerX = imageBounds.left
                }
                if (dividerX > imageBounds.right) {
                    dividerX = imageBounds.right
                }
                invalidate()
                // Hands touch interception back to the parent.
                parent.requestDisallowInterceptTouchEvent(false)
                true
            }
            else -> true
        } and scaleGestureDetector.onTouchEvent(event)
    }

    /**
     * Created on the first touch.
     */
    private val scaleGestureDetector by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Zoom accumulates across events and is held within 1..4. For example, 3.5 times
                // 1.3 gives 4.55, which becomes 4.
                scale *= detector.scaleFactor

                if (scale < 1f) {
                    scale = 1f
                }

                if (scale > 4f) {
                    scale = 4f
                }

                // A zero pan with the new scale: translateImageBy applies the scale change, keeps
                // the image over the bounds and redraws.
                translateImageBy(0f, 0f, detector.focusX, detector.focusY)
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                return
            }
        })
    }

    fun setShowWatermark(visible: Boolean) {
        // The watermark is drawn only in comparison mode.
        watermarkVisible = visible
        invalidate()
    }

    fun setZipperRightText(text: String) {
        // No redraw is requested; the new text appears on the next draw.
        rightText = text
    }


    /**
     * @param dx0 horizontal offset
     * @param dy0 vertical offset
     */
    private fun translateImageBy(dx0: Float, dy0: Float, fx: Float, fy: Float) {
        var dx = dx0
        var dy = dy0

        // The matrix has no rotation, so the mapped rect's size is the bounds size times the
        // current scale.
        imageMatrix.getValues(matrixValues)
        val x = matrixValues[Matrix.MTRANS_X]
        val y = matrixValues[Matrix.MTRANS_Y]
        val scaleX1 = matrixValues[Matrix.MSCALE_X]
        val scaleY1 = matrixValues[Matrix.MSCALE_Y]

        imageMatrix.mapRect(tmpRect, imageBounds)
        val imageWidth = tmpRect.width()
        val imageHeight = tmpRect.height()

        var left = imageBounds.left
        var top = imageBounds.top
        var right = imageBounds.right
        var bottom = imageBounds.bottom

        // Limits the pan so the image never uncovers imageBounds. With bounds 0..1000, scale 2 and
        // x = -500 (width 2000), dx = +600 becomes +500 and dx = -600 becomes -500.
        if (x + dx >= left) {
            dx = left - x
        }
        if (y + dy >= top) {
            dy = top - y
        }

        if (x + dx <= (right - imageWidth)) {
            dx = (right - imageWidth) - x
        }
        if (y + dy <= (bottom - imageHeight)) {
            dy = (bottom - imageHeight) - y
        }

        // Pick the scale pivot
        if (!(x > left || y > top)) {
            left = fx
            top = fy
        }

        if (!(x < right - imageWidth - dx || y < bottom - imageHeight - dy)) {
            right = left
            bottom = top
        }

        // Scaling by the ratio to the current scale sets the matrix scale exactly to scale; during
        // a pan the ratio is 1.
        imageMatrix.postScale(scale / scaleX1, scale / scaleY1, right, bottom)

        imageMatrix.getValues(matrixValues)
        val x1 = matrixValues[Matrix.MTRANS_X]
        val y1 = matrixValues[Matrix.MTRANS_Y]
        tmpRect.setEmpty()
        imageMatrix.mapRect(tmpRect, imageBounds)
        val imageWidth1 = tmpRect.width()
        val imageHeight1 = tmpRect.height()

        left = imageBounds.left
        top = imageBounds.top
        right = imageBounds.right
        bottom = imageBounds.bottom

        // The same limits are rechecked against the new size. Since scale is at least 1, both
        // limits can hold at once, so the image keeps covering imageBounds.
        if (x1 + dx >= left) {
            dx = left - x1
        }
        if (y1 + dy >= top) {
            dy = top - y1
        }
        if (x1 + dx <= (right - imageWidth1)) {
            dx = (right - imageWidth1) - x1
        }
        if (y1 + dy <= (bottom - imageHeight1)) {
            dy = (bottom - imageHeight1) - y1
        }

        imageMatrix.postTranslate(dx, dy)
        invalidate()
    }


    /**
     * The watermark is 60% of the rect's width, keeps its aspect ratio, is centred horizontally,
     * and its top sits at 80% of the height. For example, a 1000x1500 rect places it 600 wide at x
     * = 200, with its top 1200 below the rect's top.
     */
    private fun drawWatermarkImpl(canvas: Canvas, rectF: RectF, isClip: Boolean = true) {
        canvas.save()

        val drawWidth = 0.6f * rectF.width()
        val drawHeight = drawWidth * watermarkBitmap.height / watermarkBitmap.width

        val x = rectF.centerX() - drawWidth / 2

        val y: Float = rectF.top + 4 * rectF.height() / 5
        if (isClip) {
            // Clipping from the divider shows the watermark only over the after half; export
            // passes isClip = false to draw it whole.
            canvas.clipRect(dividerX, y, x + drawWidth, y + drawHeight)
        }
        tmpRect.set(x, y, x + drawWidth, y + drawHeight)
        canvas.drawBitmap(watermarkBitmap, null, tmpRect, paint)
        canvas.restore()
    }

    fun getSourceBitmap(isWatermark: Boolean = false): Bitmap? {
        return if (isWatermark) {
            // Draws on a mutable ARGB copy so sourceBitmap itself is not changed. It shares
            // tmpRect and paint with onDraw, so it belongs on the UI thread.
            val copy = sourceBitmap?.copy(Bitmap.Config.ARGB_8888, true) ?: return null
            val canvas = Canvas(copy)
            tmpRect.set(0f, 0f, copy.width.toFloat(), copy.height.toFloat())
            drawWatermarkImpl(canvas, tmpRect, false)
            copy
        } else {
            sourceBitmap
        }
    }

    override fun onDetachedFromWindow() {
        // cancelChildren, rather than cancel, keeps the scope usable if the view is attached
        // again.
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    /**
     * This sits after every property initializer, so readAttributes overwrites their defaults;
     * placed earlier, later initializers would reset the values it read.
     */
    init {
        init(context, attrs)
    }

}
