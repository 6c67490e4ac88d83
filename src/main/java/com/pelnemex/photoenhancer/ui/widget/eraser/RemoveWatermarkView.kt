/*
 * Lets the user paint a mask over a loaded image with a finger, then turns that mask into an
 * image/mask pair or a composited bitmap. An image is decoded off the main thread and fitted to
 * the view, and a transparent mask bitmap of the fitted size is created beside it. Touch events
 * build a path that onDraw paints into the mask on every frame. Finished strokes are kept as
 * copies, so the last one can be undone by rebuilding the mask from the others. A listener hears
 * the stroke and history counts after each change, and the brush width is divided by the zoom
 * scale.
 */
package com.pelnemex.photoenhancer.ui.widget.eraser

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.core.view.doOnLayout
import com.pelnemex.photoenhancer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BitmapHelper
import unnamed.EraserInfo
import unnamed.RemoveWatermarkListener
import unnamed.Stroke
import kotlin.math.roundToInt

class RemoveWatermarkView : BaseZoomImageView {
    private var cursorRadius = 0f
    private var cursorStrokeWidth = 0f
    private var cursorColor = -1
    private var paintColor = -1
    private var touchX = 0f
    private var touchY = 0f
    private var touching = false
    private var loading = false

    private val strokePath = Path()
    private val imageRect = Rect()
    private val drawRect = Rect()
    private val maskRect = Rect()

    private var viewWidth = 0
    private var viewHeight = 0
    private var maskCanvas: Canvas? = null

    private var maskBitmap: Bitmap? = null
    /**
     * Counts MOVE events in the current gesture; a tap with no movement is not saved as a stroke.
     */
    private var pointCount = 0
    private val strokes = mutableListOf<Stroke>()
    /**
     * Receives strokes removed by commitStrokes and is emptied whenever a new stroke is saved.
     */
    private val history = mutableListOf<Stroke>()

    /**
     * Brush width as it should look on screen; strokePaint holds this value divided by the current
     * scale.
     */
    private var paintSize: Float = 0f
    val drawPathSize get() = strokes.size
    val originBitmap get() = mBgBitmap

    private val cursorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        style = Paint.Style.STROKE
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isDither = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 10 * Resources.getSystem().displayMetrics.density + 0.5f
        // SRC writes the paint color as it is instead of blending, so drawing the same path again
        // on each frame does not build up over pixels already painted.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
    }
    /**
     * The SupervisorJob keeps one failed job from cancelling the scope. Main.immediate brings code
     * after each withContext back to the main thread, where views may be touched.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var listener: RemoveWatermarkListener? = null

    constructor (context: Context) : super(context) {
        initView(context, null)
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    /**
     * Passes 2048 as the size limit to the decoder. If decoding yields null, the coroutine returns
     * early and result is never called.
     */
    fun loadImageAsync(imageUri: Uri, result: () -> Unit = {}) {
        scope.launch {
            loading = true
            val bitmap = withContext(Dispatchers.IO) {
                BitmapHelper.createLimitSizeBitmap(imageUri, 2048)
            }
            bitmap ?: return@launch
            loading = false
            result()
            // showBitmap fits the image to the view's size, so it waits for the first layout when
            // the image is decoded before it, and runs after that layout pass: the resize it
            // requests from inside the pass would be dropped.
            doOnLayout { post { showBitmap(bitmap) } }
        }
    }

    /**
     * Returns without calling result if no image or mask exists yet. Scaling and mask conversion
     * run on IO, and result is invoked back on the main thread.
     */
    fun processBitmap(imageUri: Uri?, result: (EraserInfo) -> Unit) {
        if (mBgBitmap == null || maskBitmap == null) return
        scope.launch {
            val processedImage = withContext(Dispatchers.IO) {
                val originBitmap = scaleBitmap(mBgBitmap)
                val maskBitmap =
                    Bitmap.createScaledBitmap(this@RemoveWatermarkView.maskBitmap!!, originBitmap.width, originBitmap.height, true)
                val blackWhiteBitmap = BitmapHelper.createAlphaMask(maskBitmap)
                Log.i(
                    TAG,
                    "Process image success. originBitmap: ${originBitmap.width}x${originBitmap.height}, blackWhiteBitmap: ${blackWhiteBitmap.width}x${blackWhiteBitmap.height}"
                )
                return@withContext EraserInfo(originBitmap, blackWhiteBitmap, imageUri)
            }
            result.invoke(processedImage)
        }
    }

    private fun showBitmap(bitmap: Bitmap) {
        // The view size is read only once, because showBitmap shrinks the view to the fitted rect,
        // and reading width again would fit later images into that smaller size.
        if (viewWidth == 0) viewWidth = width
        if (viewHeight == 0) viewHeight = height
        setScale(1F)
        // Old strokes belong to the previous mask, so they are dropped before the new image is
        // shown.
        clearStrokes()
        imageRect.set(computeFitRect(bitmap.width, bitmap.height))
        setImageBitmap(bitmap)
        layoutParams = layoutParams.apply {
            width = imageRect.width()
            height = imageRect.height()
        }
        // A fresh blank mask replaces any paint from an earlier image.
        createMaskBitmap(imageRect.width(), imageRect.height())
    }

    private fun clearStrokes() {
        strokes.clear()
        history.clear()
        listener?.onStrokesChanged(0, 0)
    }

    // Moves the last stroke into the history and redraws the mask from the remaining strokes.
    fun commitStrokes() {
        // Painted pixels cannot be taken out one stroke at a time, so a blank mask is rebuilt from
        // the remaining strokes, each using the Paint copy saved with it.
        if (strokes.isNotEmpty()) {
            createMaskBitmap(imageRect.width(), imageRect.height())
            history.add(strokes.removeLast())
            strokes.forEach {
                maskCanvas?.drawPath(it.path, it.paint)
            }
            invalidate()
            listener?.onStrokesChanged(strokes.size, history.size)
        }
    }

    /**
     * Bitmap.createBitmap rejects zero sizes, so this must run only after showBitmap has set
     * imageRect. A new ARGB_8888 bitmap is fully transparent, so unpainted areas show the image.
     */
    private fun createMaskBitmap(width: Int, height: Int) {
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        maskRect.set(0, 0, width, height)
        maskCanvas = Canvas(maskBitmap!!)
    }

    override fun onScaleChanged(scale: Float) {
        // Keeps the brush the same width on screen: paintSize 36 at scale 2 gives 18 mask pixels,
        // which the canvas scale in onDraw doubles back to 36.
        strokePaint.strokeWidth = paintSize / scale
    }

    override fun onDetachedFromWindow() {
        // Cancelling this scope's jobs drops any pending load or process callback once the view is
        // detached.
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val bitmap = maskBitmap
        if (mBgBitmap == null || bitmap == null) return
        // The stroke in progress is written into the mask here, so by the time endStroke saves it,
        // it is already painted.
        maskCanvas?.drawPath(strokePath, strokePaint)
        canvas.save()
        canvas.translate(tranLeft, tranTop)
        canvas.scale(scale, scale)
        // Centers the mask in the view; once the view has taken the mask's size, both offsets are
        // 0. A 1080-wide view with a 1000-wide mask gives left 40.
        val left = (width - bitmap.width) / 2
        val top = (height - bitmap.height) / 2
        drawRect.set(left, top, left + bitmap.width, top + bitmap.height)
        canvas.drawBitmap(mBgBitmap, srcRect, drawRect, bitmapPaint)
        // Drawn in the same drawRect as the image, so painted pixels line up with the image
        // beneath them.
        canvas.drawBitmap(bitmap, maskRect, drawRect, bitmapPaint)
        canvas.restore()
        // Drawn after restore, in raw view coordinates, so the cursor is not zoomed; it is hidden
        // while a pinch is in progress.
        if (touching && !isScaling) {
            canvas.drawCircle(touchX, touchY, cursorRadius, cursorPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While an image loads, the gesture is refused.
        if (loading) return false
        event ?: return true
        when (event.action) {
            MotionEvent.ACTION_DOWN -> startStroke(event)
            MotionEvent.ACTION_MOVE -> continueStroke(event)
            MotionEvent.ACTION_UP -> endStroke()
        }
        return true
    }

    private fun startStroke(event: MotionEvent) {
        pointCount = 0
        touchX = event.x
        touchY = event.y
        touching = true
        strokePath.reset()
        // The path is kept in coordinates from toImageX/toImageY, while touchX/touchY stay in view
        // coordinates for the cursor.
        strokePath.moveTo(toImageX(touchX), toImageY(touchY))
        invalidate()
    }

    private fun continueStroke(event: MotionEvent) {
        // The previous point is read before touchX/touchY are overwritten below.
        val lastX = toImageX(touchX)
        val lastY = toImageY(touchY)
        pointCount++
        touchX = event.x
        touchY = event.y
        strokePath.quadTo(lastX, lastY, toImageX(touchX), toImageY(touchY))
        invalidate()
    }

    private fun endStroke() {
        touching = false
        invalidate()
        if (pointCount > 0) {
            // Both are copied because strokePath is reset below and strokePaint's width changes
            // with zoom.
            strokes.add(Stroke(Path(strokePath), Paint(strokePaint)))
            history.clear()
            listener?.onStrokesChanged(strokes.size, history.size)
        }
        touchX = 0f
        touchY = 0f
        strokePath.reset()
        pointCount = 0
    }

    fun setPaintSize(size: Float) {
        paintSize = size
        strokePaint.strokeWidth = size / scale
    }

    fun setRemoveWatermarkListener(listener: RemoveWatermarkListener) {
        this.listener = listener
    }

    /**
     * Returns the same bitmap when both sides are under maxSize; otherwise the longer side becomes
     * maxSize and the ratio is kept. 4000x3000 gives ratio 0.75 and a 2048x1536 result.
     */
    fun scaleBitmap(bitmap: Bitmap, maxSize: Int = 2048): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        if (width < maxSize && height < maxSize) return bitmap
        val ratio = height * 1F / width
        val tempWidth: Int
        val tempHeight: Int
        if (ratio > 1F) {
            tempWidth = (maxSize / ratio).roundToInt()
            tempHeight = maxSize
        } else {
            tempWidth = maxSize
            tempHeight = (maxSize * ratio).roundToInt()
        }
        return Bitmap.createScaledBitmap(bitmap, tempWidth, tempHeight, true)
    }

    fun buildResultBitmap(): Bitmap {
        // Works on a mutable copy so the displayed image is not painted on.
        val bitmap = mBgBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val originBitmap = scaleBitmap(bitmap)
        // Needs a mask, so this may be called only after an image has been shown.
        val maskBitmap =
            Bitmap.createScaledBitmap(this.maskBitmap!!, originBitmap.width, originBitmap.height, true)
        val canvas = Canvas(originBitmap)
        // A null paint draws with source-over, so painted areas cover the image in the paint
        // color.
        canvas.drawBitmap(maskBitmap, 0f, 0f, null)
        return originBitmap
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Defaults convert dp to pixels and round: a 10dp radius at density 3 is 30.5. The array
        // must be recycled after reading.
        val array = context.obtainStyledAttributes(attrs, R.styleable.RemoveWatermarkView)
        cursorRadius =
            array.getDimension(R.styleable.RemoveWatermarkView_rw_cursor_radius, 10 * Resources.getSystem().displayMetrics.density + 0.5f)
        cursorStrokeWidth =
            array.getDimension(R.styleable.RemoveWatermarkView_rw_cursor_stroke_width, 1 * Resources.getSystem().displayMetrics.density + 0.5f)
        cursorColor =
            array.getColor(R.styleable.RemoveWatermarkView_rw_cursor_color, Color.WHITE)
        paintColor =
            array.getColor(R.styleable.RemoveWatermarkView_rw_paint_color, Color.RED)
        paintSize =
            array.getDimension(R.styleable.RemoveWatermarkView_rw_paint_width, 12 * Resources.getSystem().displayMetrics.density + 0.5f)
        array.recycle()
    }

    private fun applyPaintStyles() {
        cursorPaint.color = cursorColor
        cursorPaint.strokeWidth = cursorStrokeWidth
        strokePaint.color = paintColor
        strokePaint.strokeWidth = paintSize
    }

    /**
     * Fits the image inside the view with its ratio kept and centers it on the other axis. A
     * 4000x3000 image in a 1080x1920 view has ratio 1.33, at least 0.5625, so height =
     * 1080*3000/4000 = 810 and the rect is (0, 555, 1080, 1365).
     */
    private fun computeFitRect(imageWidth: Int, imageHeight: Int): Rect {
        val rect = Rect()
        val ratio = imageWidth * 1F / imageHeight
        val viewRatio = viewWidth * 1F / viewHeight
        if (ratio >= viewRatio) {
            val height = viewWidth * imageHeight / imageWidth
            rect.set(0, (viewHeight - height) / 2, viewWidth, (viewHeight + height) / 2)
        } else {
            val width = viewHeight * imageWidth / imageHeight
            rect.set((viewWidth - width) / 2, 0, (viewWidth + width) / 2, viewHeight)
        }
        return rect
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Attributes must be read first, because applyPaintStyles copies those fields into the
        // paints.
        readAttributes(context, attrs)
        applyPaintStyles()
    }

    companion object {
        private const val TAG = "RemoveWatermarkView"
    }
}
