/*
 * Shows a photo scaled to fit and centred in the view, draws a box and a text tag over each face,
 * and lets the user toggle faces on and off by tapping. loadPreViewImage must run before
 * loadFaces, because face boxes are scaled from bitmap space using previewBitmap and imageRect.
 * Both calls post their work to the view's queue and launch it in a main-thread scope, so they run
 * in the order they were called. onDraw recounts the selected faces into selectedCount, and
 * onTouchEvent reads that count to cap how many faces can be selected.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.pelnemex.photoenhancer.R
import io.github.treech.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.StyleableIds

class FacePreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * View-space area the bitmap is drawn into, set by updateImageRect; it stays empty until a
     * bitmap is loaded and the view has a size.
     */
    private val imageRect = RectF()
    private var previewBitmap: Bitmap? = null
    private var textSize: Float = 0f
    private var paddingVertical: Float = 0f
    private var paddingHorizontal: Float = 0f
    private var strokeWidth: Float = 0f
    private var selectedColor: Int = Color.parseColor("#FC4077")
    private var unselectedColor: Int = Color.parseColor("#CCCCCC")

    /**
     * Keys are face boxes in view coordinates. RectF compares by value, so two faces with
     * identical boxes end up as one entry.
     */
    private val faceInfoMap = mutableMapOf<RectF, FacePreviewInfo>()

    private val bitmapPaint = Paint()
    private val textPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
    }
    private val textFillPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            color = Color.parseColor("#FC4077")
            style = Paint.Style.FILL
        }
    }
    private val boxPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            color = Color.parseColor("#FC4077")
            style = Paint.Style.STROKE
        }
    }
    /**
     * textBounds and labelRect are reused on each draw, so onDraw does not allocate per face.
     */
    private val textBounds = Rect()
    private val labelRect = RectF()

    /**
     * Main.immediate keeps every map and bitmap update on the UI thread, which is the thread
     * onDraw and onTouchEvent read them from.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Recomputed only in onDraw, so after a tap it lags until the next redraw.
     */
    var selectedCount = 0
        private set

    /**
     * Attributes are read first because applyPaintSizes copies the values they set into the lazily
     * created paints.
     */
    init {
        readAttributes(context, attrs)
        applyPaintSizes()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(
            attrs,
            StyleableIds.FacePreviewView,
        ).apply {
            // Each default is a dp count times the system density, plus 0.5f; for example, 12 at
            // density 2 gives 24.5px.
            textSize = getDimension(5, 12 * Resources.getSystem().displayMetrics.density + 0.5f)
            paddingVertical = getDimension(4, 3*Resources.getSystem().displayMetrics.density + 0.5f)
            paddingHorizontal = getDimension(3, 5*Resources.getSystem().displayMetrics.density + 0.5f)
            selectedColor = getColor(0, ContextCompat.getColor(context, R.color.colorAccent))
            unselectedColor = getColor(2, ContextCompat.getColor(context, R.color.color_CCCCCC))
            strokeWidth = getDimension(1, 2 * Resources.getSystem().displayMetrics.density + 0.5f)
            recycle()
        }
    }

    private fun applyPaintSizes() {
        textPaint.textSize = textSize
        boxPaint.strokeWidth = strokeWidth
    }

    /**
     * Clears earlier faces and builds a view-space box for each one; it needs a bitmap already
     * loaded by loadPreViewImage.
     */
    fun loadFaces(faces: List<FacePreviewInfo>) {
        post {
            coroutineScope.launch {
                faceInfoMap.clear()
                // Map face coordinates from bitmap space into the view space of the drawn image
                faces.forEach { face ->
                    val left = face.left * imageRect.width() / previewBitmap!!.width + (width - imageRect.width()) / 2
                    val top = face.top * imageRect.height() / previewBitmap!!.height + (height - imageRect.height()) / 2
                    // Width and height use the same scale but no offset, since they are extents
                    // added to the already shifted left and top.
                    val right = left + face.width * imageRect.width() * 1f / previewBitmap!!.width
                    val bottom = top + face.height * imageRect.height() * 1f / previewBitmap!!.height
                    faceInfoMap[RectF(left, top, right, bottom)] = face
                }
                invalidate()
            }
        }
    }

    /**
     * Returns a new list that holds the same objects, so their selected flags reflect taps made in
     * the view.
     */
    fun getFaceRectInfos(): ArrayList<FacePreviewInfo> {
        val faceInfos = arrayListOf<FacePreviewInfo>()
        faceInfoMap.entries.forEach {
            faceInfos.add(it.value)
        }
        return faceInfos
    }

    fun loadPreViewImage(bitmap: Bitmap) {
        post {
            coroutineScope.launch {
                previewBitmap = bitmap
                updateImageRect()
            }
        }
    }

    /**
     * Cancelling the scope stops pending posted loads from running after the view leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        coroutineScope.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Fits the bitmap to the view width, or to the view height when that would be too tall, and
     * centres it.
     */
    private fun updateImageRect() {
        previewBitmap?.let { bitmap ->
            var w = width * 1f
            var h = bitmap.height * w / bitmap.width
            // For example, a 600x800 view with a 500x1000 bitmap first gets h=1200, so h becomes
            // 800 and w 400, giving (100,0,500,800).
            if (h > height) {
                h = height * 1f
                w = bitmap.width * h / bitmap.height
            }
            val l = (width - w) / 2
            val t = (height - h) / 2
            imageRect.set(l, t, (width + w) / 2, (height + h) / 2)
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.parseColor("#fffafafa"))
        previewBitmap?.let { bitmap ->
            if (imageRect.isEmpty) {
                return
            }
            canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint)
            var count = 0
            faceInfoMap.entries.forEach {
                textPaint.getTextBounds(it.value.tagInfo, 0, it.value.tagInfo.length, textBounds)
                val labelWidth = textBounds.width() + paddingHorizontal * 2
                val labelHeight = textBounds.height() + paddingVertical * 2
                // The tag sits just above its box. Its left edge is moved out by half the stroke
                // width so it lines up with the outer edge of the border.
                labelRect.set(
                    it.key.left - strokeWidth / 2,
                    it.key.top - labelHeight,
                    it.key.left + labelWidth - strokeWidth / 2,
                    it.key.top
                )
                textFillPaint.color = if (it.value.selected) {
                    selectedColor
                } else {
                    unselectedColor
                }
                canvas.drawRect(labelRect, textFillPaint)
                // This offset puts the text's vertical middle, halfway between ascent and descent,
                // on the label's centre line.
                val y = labelRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(
                    it.value.tagInfo,
                    labelRect.centerX() - textBounds.width() * 1f / 2,
                    y,
                    textPaint
                )

                boxPaint.color = if (it.value.selected) {
                    selectedColor
                } else {
                    unselectedColor
                }
                canvas.drawRect(it.key, boxPaint)

                if (it.value.selected) {
                    count++
                }
            }
            selectedCount = count
        }
    }

    /**
     * Touch is ignored with no bitmap. On ACTION_DOWN, every face box under the finger is toggled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        previewBitmap ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> faceInfoMap.entries.forEach { face ->
                if (face.key.contains(
                        event.x,
                        event.y
                    )
                ) {
                    // 只要点到了我们绘制出来的图片区域就需要自己消费事件
                    parent.requestDisallowInterceptTouchEvent(true)
                    // With three or more faces already selected, only deselecting is allowed.
                    // return@forEach skips just this face and goes on to the next.
                    if (selectedCount > 2 && !face.value.selected) {
                        ToastUtils.showShort(R.string.key_face_most_selected)
                        return@forEach
                    }
                    face.value.selected = !face.value.selected
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                // Gives interception back to the parent once the finger lifts.
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }
}
