/*
 * Loads an image from a Uri, shows it scaled to fit and centred, and lets the user drag a crop
 * frame over it and turn it in 90-degree steps before writing the cropped pixels to an output Uri.
 * The decoded bitmap is kept in sourceBitmap, while bitmap holds the rotated copy that is drawn
 * and cropped. Rotation, reset and size changes all end in resetFrame, which refits imageRect and
 * snaps cropRect back to the whole image. Decoding and saving run on the IO dispatcher inside a
 * main-thread scope, and their results reach the listeners on the main thread.
 */
package com.pelnemex.photoenhancer.ui.widget.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BitmapHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Shows an image fitted into the view with a crop frame over it. The frame is moved by dragging
 * inside it and resized by dragging its corners or edges; the image turns in steps of 90 degrees.
 * The cropped part is written at the image's decoded resolution.
 */
class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnSetImageUriCompleteListener {
        fun onSetImageUriComplete(view: CropImageView, uri: Uri, error: Exception?)
    }

    interface OnCropImageCompleteListener {
        fun onCropImageComplete(view: CropImageView, result: CropResult)
    }

    interface OnCropWindowChangedListener {
        fun onCropWindowChanged()
    }

    /** The output Uri on success, or the error that stopped the crop. */
    class CropResult(val uri: Uri?, val error: Exception?)

    /**
     * SupervisorJob keeps one failed load or save from cancelling the others. Main.immediate makes
     * the code after withContext, that is the state updates and listener calls, run on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val density = resources.displayMetrics.density
    /**
     * A touch this close to an edge still grabs it: 24 dp, e.g. 72 px at density 3.
     */
    private val touchSlop = 24 * density
    /**
     * The smallest side that a resize can leave, unless the image itself is smaller.
     */
    private val minFrameSize = 48 * density

    /**
     * The decoded image, which rotation never replaces. bitmap is this image turned by rotation
     * (0, 90, 180 or 270) and is what onDraw and the save read.
     */
    private var sourceBitmap: Bitmap? = null
    private var bitmap: Bitmap? = null
    private var rotation = 0

    /** Where the image is drawn, and the crop frame, both in view coordinates. */
    private val imageRect = RectF()
    private val cropRect = RectF()

    /**
     * A bit set of the edge flags, so a corner grab holds two of them (e.g. LEFT|TOP = 5).
     * Otherwise it is DRAG_MOVE alone or DRAG_NONE.
     */
    private var dragMode = DRAG_NONE
    /**
     * The last pointer position, so each move applies only the delta since the previous event.
     */
    private var lastX = 0f
    private var lastY = 0f

    private var setImageUriCompleteListener: OnSetImageUriCompleteListener? = null
    private var cropImageCompleteListener: OnCropImageCompleteListener? = null
    private var cropWindowChangedListener: OnCropWindowChangedListener? = null

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val maskPaint = Paint().apply { color = Color.argb(150, 0, 0, 0) }
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * density
    }
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.argb(170, 255, 255, 255)
        strokeWidth = density
    }
    private val maskPath = Path()

    fun setOnSetImageUriCompleteListener(listener: OnSetImageUriCompleteListener?) {
        setImageUriCompleteListener = listener
    }

    fun setOnCropImageCompleteListener(listener: OnCropImageCompleteListener?) {
        cropImageCompleteListener = listener
    }

    fun setOnCropWindowChangedListener(listener: OnCropWindowChangedListener?) {
        cropWindowChangedListener = listener
    }

    /** Decodes the image off the main thread, then shows it with the frame over the whole image. */
    fun setImageUriAsync(uri: Uri?) {
        // A null Uri is ignored without calling the listener.
        uri ?: return
        scope.launch {
            var error: Exception? = null
            // Any exception thrown while decoding is captured into error rather than escaping, so
            // the listener still runs.
            val decoded = withContext(Dispatchers.IO) {
                try {
                    BitmapHelper.createLimitSizeBitmap(uri, MAX_SIZE, false)
                } catch (e: Exception) {
                    error = e
                    null
                }
            }
            // A null result with no exception is turned into an error. The listener therefore
            // always gets a non-null error when no image was set.
            if (decoded == null && error == null) {
                error = IllegalStateException("Failed to decode image: $uri")
            }
            // On failure the previous image, rotation and frame are left as they were.
            if (decoded != null) {
                sourceBitmap = decoded
                rotation = 0
                bitmap = decoded
                resetFrame()
            }
            setImageUriCompleteListener?.onSetImageUriComplete(this@CropImageView, uri, error)
        }
    }

    /** Turns the image by [degrees] (a multiple of 90; negative is counter-clockwise). */
    fun rotateImage(degrees: Int) {
        val source = sourceBitmap ?: return
        // Normalises any sign into 0..359. E.g. 0 + (-90) gives -90 % 360 = -90, then +360 = 270,
        // and 270 % 360 = 270.
        rotation = ((rotation + degrees) % 360 + 360) % 360
        // Rotates from the untouched source each time, so repeated turns do not compound
        // resampling.
        bitmap = rotated(source, rotation)
        // Quarter turns change the aspect ratio, so the frame resets to the whole refitted image
        // instead of being kept.
        resetFrame()
        cropWindowChangedListener?.onCropWindowChanged()
    }

    /** Undoes rotation and frame changes. */
    fun resetCropRect() {
        // Unlike rotateImage, this does not call the crop window listener.
        val source = sourceBitmap ?: return
        rotation = 0
        bitmap = source
        resetFrame()
    }

    /**
     * Crops the shown image to the frame and writes it to [outputUri] off the main thread; the
     * result goes to the crop listener.
     */
    fun saveCroppedImageAsync(outputUri: Uri, format: Bitmap.CompressFormat, quality: Int) {
        // Nothing happens, and no listener is called, when no image is loaded.
        val image = bitmap ?: return
        // The factor from view to bitmap. Width alone serves both axes because imageRect keeps the
        // bitmap's aspect ratio. E.g. a 4000 px wide image fitted into 1000 px gives scale 4, so a
        // frame edge 250 px right of imageRect.left maps to column 1000.
        val scale = image.width / imageRect.width()
        // The clamps keep the region inside the bitmap and at least 1 px wide and tall, since
        // createBitmap rejects a zero width or height.
        val left = ((cropRect.left - imageRect.left) * scale).roundToInt().coerceIn(0, image.width - 1)
        val top = ((cropRect.top - imageRect.top) * scale).roundToInt().coerceIn(0, image.height - 1)
        val right = ((cropRect.right - imageRect.left) * scale).roundToInt().coerceIn(left + 1, image.width)
        val bottom = ((cropRect.bottom - imageRect.top) * scale).roundToInt().coerceIn(top + 1, image.height)
        // The bounds are fixed before launching, so frame moves made during the save do not affect
        // it.
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    val cropped = Bitmap.createBitmap(image, left, top, right - left, bottom - top)
                    // A null stream is turned into an exception, so it reaches the listener as a
                    // failed CropResult.
                    val stream = context.contentResolver.openOutputStream(outputUri)
                        ?: throw IllegalStateException("Cannot open $outputUri")
                    // use closes the stream even if compress throws.
                    stream.use { cropped.compress(format, quality, it) }
                    CropResult(outputUri, null)
                } catch (e: Exception) {
                    CropResult(null, e)
                }
            }
            cropImageCompleteListener?.onCropImageComplete(this@CropImageView, result)
        }
    }

    private fun rotated(source: Bitmap, degrees: Int): Bitmap {
        // Rotation 0 returns the source itself, so bitmap and sourceBitmap are then the same
        // object.
        if (degrees == 0) return source
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        // The result's size is the rotated bounds, so 90 or 270 swaps width and height.
        // filter=true smooths the resampled pixels.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    private fun resetFrame() {
        computeImageRect()
        cropRect.set(imageRect)
        invalidate()
    }

    private fun computeImageRect() {
        val image = bitmap ?: return
        // Before layout the view has no size, so the old imageRect stays and onSizeChanged refits
        // it later.
        if (width == 0 || height == 0) return
        // The smaller ratio makes the whole image fit. E.g. a 2000x1000 image in a 1000x1000 view
        // gives min(0.5, 1) = 0.5, so it is drawn 1000x500, from y=250 to 750.
        val fit = min(width * 1f / image.width, height * 1f / image.height)
        val w = image.width * fit
        val h = image.height * fit
        imageRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A size change discards the current frame and resets it to the whole image.
        resetFrame()
    }

    override fun onDetachedFromWindow() {
        // cancelChildren rather than cancel keeps the scope usable if the view is attached again.
        // A pending decode or save is cancelled.
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val image = bitmap ?: return
        canvas.drawBitmap(image, null, imageRect, bitmapPaint)
        maskPath.reset()
        maskPath.addRect(imageRect, Path.Direction.CW)
        // The outer rect is added clockwise and the inner one counter-clockwise. Under the default
        // winding fill this makes the frame a hole, so only the image outside the frame is dimmed.
        maskPath.addRect(cropRect, Path.Direction.CCW)
        canvas.drawPath(maskPath, maskPaint)
        val thirdW = cropRect.width() / 3
        val thirdH = cropRect.height() / 3
        // Rule-of-thirds grid: two vertical and two horizontal lines at one and two thirds of the
        // frame.
        for (i in 1..2) {
            canvas.drawLine(cropRect.left + thirdW * i, cropRect.top, cropRect.left + thirdW * i, cropRect.bottom, gridPaint)
            canvas.drawLine(cropRect.left, cropRect.top + thirdH * i, cropRect.right, cropRect.top + thirdH * i, gridPaint)
        }
        canvas.drawRect(cropRect, framePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no image or when disabled, touches are not consumed.
        if (bitmap == null || !isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragMode = hitTest(event.x, event.y)
                lastX = event.x
                lastY = event.y
                // A down outside the frame and its slop is not consumed, so the rest of the
                // gesture goes elsewhere.
                return dragMode != DRAG_NONE
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragMode == DRAG_NONE) return false
                val dx = event.x - lastX
                val dy = event.y - lastY
                lastX = event.x
                lastY = event.y
                moveFrame(dx, dy)
                invalidate()
                cropWindowChangedListener?.onCropWindowChanged()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragMode = DRAG_NONE
        }
        return true
    }

    private fun hitTest(x: Float, y: Float): Int {
        var mode = DRAG_NONE
        // The edge grabs are limited to the frame's span plus slop, so a touch level with an edge
        // but far past its ends does not grab it.
        val nearY = y > cropRect.top - touchSlop && y < cropRect.bottom + touchSlop
        val nearX = x > cropRect.left - touchSlop && x < cropRect.right + touchSlop
        // Edges are tested independently, so near a corner two bits combine. On a frame narrower
        // than twice the slop, left and right can both be set.
        if (nearY && abs(x - cropRect.left) < touchSlop) mode = mode or DRAG_LEFT
        if (nearY && abs(x - cropRect.right) < touchSlop) mode = mode or DRAG_RIGHT
        if (nearX && abs(y - cropRect.top) < touchSlop) mode = mode or DRAG_TOP
        if (nearX && abs(y - cropRect.bottom) < touchSlop) mode = mode or DRAG_BOTTOM
        // Move applies only when no edge is near, so touches within slop of an edge resize even
        // from inside the frame.
        if (mode == DRAG_NONE && cropRect.contains(x, y)) mode = DRAG_MOVE
        return mode
    }

    private fun moveFrame(dx: Float, dy: Float) {
        if (dragMode == DRAG_MOVE) {
            // The clamped range keeps the whole frame inside the image. E.g. with 20 px free on
            // the left, a dx of -50 becomes -20.
            val moveX = dx.coerceIn(imageRect.left - cropRect.left, imageRect.right - cropRect.right)
            val moveY = dy.coerceIn(imageRect.top - cropRect.top, imageRect.bottom - cropRect.bottom)
            cropRect.offset(moveX, moveY)
            return
        }
        if (dragMode and DRAG_LEFT != 0) {
            // Each edge is limited by the image border and kept minFrameSize from the opposite
            // edge. The border wins a clash, so on an image smaller than minFrameSize the frame
            // still stays inside it.
            cropRect.left = max(imageRect.left, min(cropRect.left + dx, cropRect.right - minFrameSize))
        }
        if (dragMode and DRAG_RIGHT != 0) {
            cropRect.right = min(imageRect.right, max(cropRect.right + dx, cropRect.left + minFrameSize))
        }
        if (dragMode and DRAG_TOP != 0) {
            cropRect.top = max(imageRect.top, min(cropRect.top + dy, cropRect.bottom - minFrameSize))
        }
        if (dragMode and DRAG_BOTTOM != 0) {
            cropRect.bottom = min(imageRect.bottom, max(cropRect.bottom + dy, cropRect.top + minFrameSize))
        }
    }

    companion object {
        private const val MAX_SIZE = 4096
        /**
         * Powers of two, so the edge modes combine as bits. DRAG_MOVE is never combined with them.
         */
        private const val DRAG_NONE = 0
        private const val DRAG_LEFT = 1
        private const val DRAG_RIGHT = 2
        private const val DRAG_TOP = 4
        private const val DRAG_BOTTOM = 8
        private const val DRAG_MOVE = 16
    }
}
