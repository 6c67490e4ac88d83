/*
 * Shows either one picture in a rounded, shadowed frame with face boxes, or a before/after
 * comparison in which the "after" bitmap shows only to the right of a draggable vertical split
 * line over a blurred background. Both loads decode or scale on Dispatchers.IO and assign the
 * results on the main thread, then invalidate. A non-null imageBitmap selects the single-picture
 * mode in onDraw and turns off touch. In comparison mode, imageMatrix is shared by drawing,
 * panning and pinch zoom, and panImage keeps the scaled image covering boundsRect. When the hint
 * is enabled, panning stays locked until the hint animation ends.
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
import android.net.Uri
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.ColorInt
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.photoenhancer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BlurUtils
import unnamed.BitmapHelper
import unnamed.ImageBundle
import unnamed.StyleableIds

/**
 * Property initializers and the trailing init block run in declaration order, so attributes are
 * read only after every field default and lazy delegate exists.
 */
class ZipperViewForTimeMachine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Only comparison mode reads this; it adds the watermark to the right of the split line.
     */
    private var showWatermark = false

    // 对比图片的显示区域，Matrix 以此定位
    private val boundsRect = RectF()

    // Matrix 相关
    private val imageMatrix = Matrix()
    /**
     * Scratch buffer that panImage fills from imageMatrix to read the current translation and
     * scale.
     */
    private val matrixValues = FloatArray(9)
    /**
     * Target zoom, kept within 1 to 4 by onScale. panImage post-scales by scale divided by the
     * current matrix scale, so the matrix scale ends equal to this value.
     */
    private var scale = 1f

    /**
     * Where single-picture mode draws its bitmap, computed by relayout. It stays empty until then,
     * and loadBitmaps clears it.
     */
    private val displayRect = RectF()

    // 协程作用域
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Colour of the split line, the handle ring and its arrows, all drawn with paint.
     */
    @ColorInt
    private var lineColor = Color.WHITE

    /** 分割线宽度 */
    private var lineWidth = 0f

    /** 上边距 */
    private var topMargin = 0f

    /** 下边距 */
    private var bottomOffset = 0f

    /**
     * Radius of the handle circle and also the half-width of the touch zone around the split line
     * in ACTION_DOWN.
     */
    private var handleRadius = 0f

    /**
     * Fill colour of the rounded "before" and "after" label backgrounds.
     */
    @ColorInt
    private var labelBackgroundColor = Color.BLACK

    @ColorInt
    private var guideColor = Color.WHITE

    @ColorInt
    private var labelShadowColor = Color.BLACK

    private var textSize = 0f
    private var labelRadius = 0f
    private var labelPaddingY = 0f
    private var labelPaddingX = 0f
    private var leftText = ""
    private var rightText = ""
    private var dragPrompt = ""
    private var titleText = ""
    /**
     * Read from attributes in readAttributes.
     */
    private var handleSize = 300f


    /**
     * Colour with which onDraw first clears the whole view in both modes.
     */
    @ColorInt
    private var backgroundColor = Color.BLACK

    @ColorInt
    private var watermarkColor = Color.WHITE

    /**
     * Fill colour inside the handle ring, which is inset by lineWidth.
     */
    @ColorInt
    private var handleColor = Color.BLACK
    private var imageSize = 0

    // 中间图片距离阴影的内填充
    private var framePadding = 0f

    // 中间图片距离阴影的外填充
    private var bitmapMargin = 0f

    // 中间图片圆角大小
    private var cornerRadius = 0f

    // 是否需要显示指引
    private var hintEnabled = false

    // 是否在展示手势引导
    private var animating: Boolean = false

    // 是否有多指触控
    private var multiTouch = false

    /** 当前展示到原图位置 */
    private var splitX = 300f

    /** 记录之前点击的位置 */
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Initial x of the current gesture, used with lastTouchY to decide whether the parent may
     * intercept.
     */
    private var touchDownX = 0f
    /**
     * While true, a move that did not start on the split line does not pan. It starts equal to
     * hintEnabled and is cleared when the hint animation ends.
     */
    private var dragLocked = false

    /**
     * True from an ACTION_DOWN inside the handle zone until ACTION_UP. While set, moves drive
     * splitX instead of panning.
     */
    private var dragging = false
    /**
     * Copies of the pair's bitmaps scaled to boundsRect's size, so imageMatrix maps both the same
     * way.
     */
    private var beforeBitmap: Bitmap? = null
    private var afterBitmap: Bitmap? = null
    /**
     * View-sized, blurred cover of the after bitmap, drawn stretched behind the comparison.
     */
    private var backgroundBitmap: Bitmap? = null
    private var imageBitmap: Bitmap? = null
    /**
     * Unscaled second bitmap of the last loadBitmaps pair, used as the source for
     * getBitmapWithWatermark.
     */
    private var rawBitmap: Bitmap? = null
    private var isPng = false

    /**
     * Written by the hint animator from 255 down toward 0 and set back to 255 when the animation
     * ends.
     */
    private var hintAlpha = 255

    // tag label params
    private var tagPaddingX = 0f
    private var tagPaddingY = 0f
    private var tagTextSize = 0f
    /**
     * Colours for tags and boxes of unselected (inactiveColor) and selected (accentColor) faces;
     * both can be overridden by attributes.
     */
    private var inactiveColor = Color.parseColor("#CCCCCC")
    private var accentColor = Color.parseColor("#FC4077")
    /**
     * Stroke width of boxPaint, set in applyPaintSizes. The tag box is also shifted left by half
     * of it so it lines up with the stroke's outer edge.
     */
    private var boxStrokeWidth = 0f
    private var faceList: List<FacePreviewInfo>? = null

    /**
     * Picks the watermark drawable and the default titleText.
     */
    private val isChinese = LocalEnvUtil.isCN()

    /**
     * Runs from init after all fields exist; reads attributes, then sets the panning lock from
     * hintEnabled.
     */
    private fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        readAttributes(context, attrs)
        // 是否需要使用开启引导 如果有就一直加锁
        dragLocked = hintEnabled

        // A software layer is used because rectPaint carries a shadow layer for the frame's
        // rounded rectangle. Hardware rendering on older API levels does not draw shadow layers on
        // shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, rectPaint)
    }

    /**
     * The pair's first bitmap is the "before" image and its second the "after" image.
     * createImageInfo sizes everything from width and height, so they must be nonzero when the
     * posted block runs, or the scaled bitmaps cannot be created.
     */
    fun loadBitmaps(bitmapTriple: Pair<Bitmap, Bitmap>, isPng: Boolean) {
        this.isPng = isPng
        // Set at once rather than in the coroutine, so getBitmapWithWatermark sees the new source
        // even before scaling finishes.
        rawBitmap = bitmapTriple.second
        post {
            scope.launch {
                val imageInfo = withContext(Dispatchers.IO) {
                    createImageInfo(bitmapTriple, isPng)
                }
                // Clearing imageBitmap and displayRect moves onDraw and onTouchEvent out of
                // single-picture mode into comparison mode.
                imageBitmap = null
                displayRect.setEmpty()

                backgroundBitmap = imageInfo.bgBitmap
                beforeBitmap = imageInfo.beforeBitmap
                afterBitmap = imageInfo.afterBitmap
                boundsRect.set(imageInfo.bounds)
                splitX = boundsRect.centerX()
                // The scaled bitmaps have bounds' size, so translating to bounds' top-left places
                // them exactly. The following postScale about the bounds centre reapplies the
                // current zoom; at scale 1 it changes nothing.
                imageMatrix.setTranslate(boundsRect.left, boundsRect.top)
                imageMatrix.postScale(scale, scale, boundsRect.centerX(), boundsRect.centerY())
                invalidate()
            }
        }
    }

    /**
     * Decodes on IO. A null result returns and leaves the view as it was. On success the picture
     * and faces are set together and the displayed rectangle is fitted before redrawing.
     */
    fun loadInitImage(imageUri: Uri, faceList: List<FacePreviewInfo>) {
        post {
            scope.launch {
                val bp = withContext(Dispatchers.IO) {
                    BitmapHelper.createLimitSizeBitmap(imageUri, 2048, true)
                }
                if (bp == null) {
                    return@launch
                }
                imageBitmap = bp
                this@ZipperViewForTimeMachine.faceList = faceList
                relayout()
                invalidate()
            }
        }
    }

    /**
     * Fits the picture's aspect ratio, centred, inside the view less twice the margin, a local 8dp
     * and the framePadding field. Example, density 3 and default attributes, view 1080×1920: the
     * inset is 24.5+24+18.5=67, so the area is 946×1786. A 4000×3000 picture (ratio 1.33 > 0.53)
     * is width-bound, so showH=709.5 and displayRect=(67,605.25,1013,1314.75).
     */
    private fun relayout() {
        imageBitmap ?: return
        val framePadding = (8 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        val visualW =
            (width - 2 * (bitmapMargin + framePadding + this@ZipperViewForTimeMachine.framePadding)).toFloat()
        val visualH =
            (height - 2 * (bitmapMargin + framePadding + this@ZipperViewForTimeMachine.framePadding)).toFloat()

        // A ratio larger than the area's ratio means the picture is relatively wider, so width
        // limits it; otherwise height does.
        val awh = imageBitmap!!.width.toFloat() / imageBitmap!!.height.toFloat()
        val vwh = visualW / visualH

        var showW = visualW
        var showH = visualH

        if (awh > vwh) { //以宽为边界缩放
            showH = showW / awh
        } else {
            showW = awh * showH
        }
        val left = (width - showW) / 2
        val top = (height - showH) / 2
        val right = (width + showW) / 2
        val bottom = (height + showH) / 2
        displayRect.set(left, top, right, bottom)
    }

    /**
     * Runs on IO. It fits the after bitmap to the view width, or to the height if that would be
     * too tall. Example, view 1080×1920: 3000×4000 gives 1080×1440 at top 240, while 1000×4000
     * gives imgH 4320 > 1920, so it becomes 480×1920 at left 300. Before is scaled to the same
     * size, whatever its own aspect.
     */
    private fun createImageInfo(
        bitmaps: Pair<Bitmap, Bitmap>,
        isPng: Boolean,
    ): ImageBundle {
        val bw = bitmaps.second.width
        val bh = bitmaps.second.height
        var imgW = width
        var imgH = Math.rint((imgW * bh * 1f / bw).toDouble()).toFloat().toInt()

        if (imgH > height) {
            imgH = height
            // Integer division truncates, so imgW may be a pixel smaller than the exact ratio.
            imgW = bw * imgH / bh
        }

        val left = (width - imgW) / 2
        val top = (height - imgH) / 2
        val right = (width + imgW) / 2
        val bottom = (height + imgH) / 2

        val bounds = Rect(left, top, right, bottom)

        // Before is scaled to after's computed size, so the two layers match pixel for pixel under
        // imageMatrix.
        val before = Bitmap.createScaledBitmap(bitmaps.first, imgW, imgH, true)
        val after = Bitmap.createScaledBitmap(bitmaps.second, imgW, imgH, true)

        // 背景图按宽铺满，高度不足时按高铺满，再居中裁剪到控件大小
        val bgBitmap = bitmaps.second
        // Cover fit. Example, view 1080×1920 and a 3000×4000 source: newH=1440 < 1920, so it
        // becomes 1440×1920 and is cropped from x=180, y=0.
        var newW = width
        var newH = bgBitmap.height * newW / bgBitmap.width
        if (newH < height) {
            newH = height
            newW = bgBitmap.width * newH / bgBitmap.height
        }
        val scaledBitmap = Bitmap.createScaledBitmap(bgBitmap, newW, newH, true)

        var bp = Bitmap.createBitmap(
            scaledBitmap,
            (scaledBitmap.width - width) / 2,
            (scaledBitmap.height - height) / 2,
            width,
            height
        )

        // For PNG input the crop is composited over white, so transparent areas appear white in
        // the blurred background.
        bp = if (isPng) bp.withWhiteBackground() else bp

        val background = BlurUtils.blur(bp)
        return ImageBundle(before, after, background, bounds)
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with this bitmap drawn over a white fill;
     * the receiver is unchanged.
     */
    private fun Bitmap.withWhiteBackground(): Bitmap {
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(this, 0f, 0f, null)
        return result
    }

    // 启动初始滑动引导动画
    private fun startHintAnimation() {
        val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
        animator.setDuration(1200L)
        animator.interpolator = LinearInterpolator()


        animator.addUpdateListener { anim: ValueAnimator ->
            val value = anim.animatedValue as Float
            hintAlpha = (255 * value).toInt()
            invalidate()
        }
        animator.addListener(object : Animator.AnimatorListener {
            // ACTION_DOWN checks this flag, so a second grab during the fade does not start
            // another animator.
            override fun onAnimationStart(animation: Animator) {
                animating = true
            }

            // Ending the hint unlocks panning and restores hintAlpha.
            override fun onAnimationEnd(animation: Animator) {
                hintEnabled = false
                dragLocked = false
                animating = false
                hintAlpha = 255
                invalidate()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        animator.start()
    }

    /**
     * The split is clamped to the range from left to right−1 of the bounds, so the clip for after
     * keeps at least one pixel of width. Example, bounds 0..1080 and splitX 1200: x becomes 1079,
     * and only the column 1079..1080 shows after. Before is drawn in full and after is painted
     * over it to the right of x. The caller's clip to boundsRect limits both.
     */
    private fun drawComparison(canvas: Canvas, before: Bitmap, after: Bitmap) {
        // 计算分割线x，限定在图片显示区域内
        var x = splitX
        if (x < boundsRect.left) {
            x = boundsRect.left
        } else if (x > boundsRect.right - 1) {
            x = boundsRect.right - 1
        }

        // 绘制前图
        canvas.drawBitmap(before, imageMatrix, paint)

        // 裁剪分割线右侧，绘制后图
        canvas.save()
        // Kotlin indexed assignment, which calls RectF.set(left, top, right, bottom) with x, top,
        // right and bottom.
        tempRect[x, boundsRect.top, boundsRect.right] = boundsRect.bottom.toFloat()
        canvas.clipRect(tempRect)
        canvas.drawBitmap(after, imageMatrix, paint)
        canvas.restore()
    }

    /**
     * Maps each face from picture pixels to view space: scale by displayRect size over the picture
     * size, then offset by half the spare width or height, which equals displayRect's left or top
     * because relayout centres it. Example: picture 4000 wide, displayRect 946 wide at left 67,
     * face left 2000: 2000×946/4000+67 = 540.
     */
    private fun drawFaceBoxes(canvas: Canvas, faceList: List<FacePreviewInfo>) {
        for (info in faceList) {
            val faceRect = RectF(
                info.left * displayRect.width() / imageBitmap!!.width + (width - displayRect.width()) / 2,
                info.top * displayRect.height() / imageBitmap!!.height + (height - displayRect.height()) / 2,
                info.left * displayRect.width() / imageBitmap!!.width + info.width * displayRect.width() * 1f / imageBitmap!!.width + (width - displayRect.width()) / 2,
                info.top * displayRect.height() / imageBitmap!!.height + info.height * displayRect.height() * 1f / imageBitmap!!.height + (height - displayRect.height()) / 2
            )
            // The tag is measured with tagTextPaint, but its text is drawn with textPaint.
            tagTextPaint.getTextBounds(info.tagInfo, 0, info.tagInfo.length, textBounds)
            val boxWidth = textBounds.width() + tagPaddingX * 2
            val boxHeight = textBounds.height() + tagPaddingY * 2
            // The tag box sits directly above the face box's top-left corner.
            tempRect.set(
                faceRect.left - boxStrokeWidth / 2,
                faceRect.top - boxHeight,
                faceRect.left + boxWidth - boxStrokeWidth / 2,
                faceRect.top
            )
            tagTextFillPaint.color = if (info.selected) accentColor else inactiveColor
            // Subtracting half of descent+ascent, where ascent is negative, puts the glyphs'
            // vertical middle on the box centre.
            var baseline = tempRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawRect(tempRect, tagTextFillPaint)
            canvas.drawText(
                info.tagInfo,
                tempRect.centerX() - textBounds.width() * 1f / 2,
                baseline,
                textPaint
            )
            boxPaint.setColor(if (info.selected) accentColor else inactiveColor)
            canvas.drawRect(faceRect, boxPaint)
        }
    }

    /**
     * Draws the label with the "before" text at the top-left of the image, clipped to the left of the split line.
     *
     * @param canvas current canvas
     * @param x split line position
     */
    private fun drawLeftLabel(canvas: Canvas, x: Float) {
        // The label's top is topMargin from the view top, and its left is topMargin in from the
        // bounds' left.
        canvas.save()
        textPaint.textSize = textSize
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        textPaint.getTextBounds(leftText, 0, leftText.length, textBounds)

        val labelWidth = textBounds.width() + labelPaddingX * 2
        val labelHeight = textBounds.height() + labelPaddingY * 2
        val left = boundsRect.left + topMargin
        val top = topMargin + 0
        val bottom = top + labelHeight
        // The clip ends at the split x, so the label is cut off as the split line moves over it
        // and vanishes once x reaches its left edge.
        canvas.clipRect(0f, top, x, bottom)
        // top2 equals top, since bottom is top plus labelHeight.
        val top2 = bottom - labelHeight
        tempRect.set(left, top2, labelWidth + left, bottom)
        textPaint.color = labelBackgroundColor
        canvas.drawRoundRect(tempRect, labelRadius, labelRadius, textPaint)
        textPaint.color = Color.WHITE
        val i = top2 + (tempRect.height() * 1f / 2 - (textPaint.descent() + textPaint.ascent()) / 2)
        canvas.drawText(leftText, left + labelPaddingX, i, textPaint)
        canvas.restore()
    }

    /**
     * Draws nothing until relayout has filled displayRect. Order matters: the shadowed white
     * frame, grown by framePadding, goes down first, then the picture is drawn clipped to a
     * rounded path over it.
     */
    private fun drawImageFrame(canvas: Canvas, imageBitmap: Bitmap) {
        if (displayRect.isEmpty) return

        tempRect.set(
            displayRect.left - framePadding,
            displayRect.top - framePadding,
            displayRect.right + framePadding,
            displayRect.bottom + framePadding
        )
        canvas.drawRoundRect(
            tempRect,
            cornerRadius,
            cornerRadius,
            rectPaint
        )

        // 接下来的绘图全部都要被限制在圆角内
        canvas.save()
        canvas.clipPath(createRoundedPath(displayRect))

        // 画显示的图片区域 -------------------------
        // 图片尺寸显示区域
        canvas.drawBitmap(imageBitmap, null, displayRect, paint)

        canvas.restore()
    }

    /**
     * Draws the label with the "after" text at the top-right of the split line, clipped to its right.
     *
     * @param canvas current canvas
     * @param x split line position
     */
    private fun drawRightLabel(canvas: Canvas, x: Float) {
        canvas.save()
        textPaint.textSize = textSize
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        textPaint.getTextBounds(rightText, 0, rightText.length, textBounds)

        val labelWidth = textBounds.width() + labelPaddingX * 2
        val labelHeight = textBounds.height() + labelPaddingY * 2
        // The label starts topMargin right of the split but is pushed back so it ends topMargin
        // before the bounds' right edge. Example: right 1080, topMargin 48, labelWidth 200, so
        // left is at most 832; at x=900, left becomes 832 and the clip from 900 hides 832..900.
        var left = x + topMargin
        val top = topMargin + 0
        val right = boundsRect.right
        if (left > right - topMargin - labelWidth) left = right - topMargin - labelWidth
        val bottom = top + labelHeight
        canvas.clipRect(x, top, right, bottom)
        tempRect.set(left, top, labelWidth + left, bottom)
        textPaint.color = labelBackgroundColor
        canvas.drawRoundRect(tempRect, labelRadius, labelRadius, textPaint)
        textPaint.color = Color.WHITE
        val i = top + (tempRect.height() * 1f / 2 - (textPaint.descent() + textPaint.ascent()) / 2)
        canvas.drawText(rightText, left + labelPaddingX, i, textPaint)
        canvas.restore()
    }

    /**
     * Determines the split line x coordinate and delegates drawing to [drawLeftLabel]
     * and [drawRightLabel].
     *
     * @param canvas current canvas
     */
    private fun drawLabels(canvas: Canvas) {
        // The clamp here allows bounds.right itself, unlike drawComparison's right−1.
        var x = splitX
        if (x < boundsRect.left) x = boundsRect.left
        else if (x > boundsRect.right) x = boundsRect.right
        drawLeftLabel(canvas, x)
        drawRightLabel(canvas, x)
    }

    /**
     * The split is clamped only while dragging; otherwise clampSplitX at ACTION_UP or onLayout's
     * centring has already placed it. Example, defaults at density 3 and height 1920: y =
     * 1920−126.5−42.5 = 1751. The line stops at the circle's top and resumes below it.
     */
    private fun drawHandle(canvas: Canvas) {
        var x = splitX
        if (dragging) {
            if (x > boundsRect.right) x = boundsRect.right
            if (x < boundsRect.left) x = boundsRect.left
        }
        // paint is shared, so each part sets its own style and colour; bitmap draws elsewhere are
        // unaffected by style.
        paint.style = Paint.Style.STROKE
        paint.color = lineColor
        // 上面的
        val y = height - bottomOffset - handleRadius
        canvas.drawLine(x, 0f, x, y - handleRadius, paint)

        // 下面的
        canvas.drawLine(x, y + handleRadius, x, height * 1f, paint)

        // 中间的
        canvas.drawCircle(x, y, handleRadius, paint)

        // 内部填充
        paint.color = handleColor
        paint.style = Paint.Style.FILL
        canvas.drawCircle(x, y, handleRadius - lineWidth, paint)

        // 添加箭头
        paint.color = lineColor
        val density = Resources.getSystem().displayMetrics.density
        val triW = (6 * density + 0.5f).toInt()
        val triGap = (3 * density + 0.5f).toInt()
        val triH = (5 * density + 0.5f).toInt()

        arrowPath.reset()

        // Two triangles point outward. Example, handleRadius 42.5 and density 3: triW 18, triGap
        // 9, triH 15, so the left tip is at x−24.5 and its base is at x−9, 30 px tall.
        arrowPath.moveTo(x - handleRadius + triW, y)
        arrowPath.lineTo(x - triGap, y - triH)
        arrowPath.lineTo(x - triGap, y + triH)
        arrowPath.close()
        canvas.drawPath(arrowPath, paint)

        arrowPath.reset()
        arrowPath.moveTo(x + handleRadius - triW, y)
        arrowPath.lineTo(x + triGap, y - triH)
        arrowPath.lineTo(x + triGap, y + triH)
        arrowPath.close()
        canvas.drawPath(arrowPath, paint)
    }

    /**
     * The watermark is 60% of the bounds' width, keeps the image's aspect, is centred horizontally
     * and has its top at four fifths of the bounds' height. Example, bounds 1080 wide: sW 648 and
     * sL 216. With isClip its left edge is clipped at splitX, so it appears only over the after
     * side.
     */
    private fun drawWatermark(canvas: Canvas, bounds: RectF, isClip: Boolean = true) {
        canvas.save()
        val sW = bounds.width() * 0.6f
        val sH = watermarkBitmap.height * sW / watermarkBitmap.width
        val sL = bounds.centerX() - sW / 2
        val sT = bounds.top + (bounds.height() * 4 / 5)
        if (isClip) {
            canvas.clipRect(splitX, sT, sL + sW, sT + sH)
        }
        tempRect.set(sL, sT, sL + sW, sT + sH)
        canvas.drawBitmap(watermarkBitmap, null, tempRect, paint)
        canvas.restore()
    }

    /**
     * Without the flag this returns rawBitmap itself. With it, a mutable ARGB_8888 copy gets the
     * watermark drawn unclipped in the full bitmap's coordinates. It returns null if there is no
     * rawBitmap or the copy fails.
     */
    fun getBitmapWithWatermark(isWithWatermark: Boolean = false): Bitmap? {
        var bitmapCopy = rawBitmap
        if (isWithWatermark) {
            bitmapCopy = bitmapCopy?.copy(Bitmap.Config.ARGB_8888, true)
            if (bitmapCopy == null) {
                return null
            }
            val canvas = Canvas(bitmapCopy)
            val sW = bitmapCopy.width
            val sH = bitmapCopy.height
            tempRect.set(0f, 0f, sW * 1f, sH * 1f)
            drawWatermark(canvas, tempRect, false)
        }
        return bitmapCopy
    }

    /**
     * Only the comparison mode reads this flag, in onDraw.
     */
    fun setShowWatermark(showWatermark: Boolean) {
        this.showWatermark = showWatermark
        invalidate()
    }

    /**
     * Every layout pass recentres the split on the bounds; before loadBitmaps has run, boundsRect
     * is empty and the centre is 0.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        splitX = boundsRect.centerX()
    }

    /**
     * Single-picture mode wins and returns early. Comparison mode needs both bitmaps and draws, in
     * order, the background, the clipped comparison, the watermark, the labels and then the
     * handle, so the handle is on top.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(backgroundColor)
        imageBitmap?.let {
            drawImageFrame(canvas, it)
            faceList?.let { it1 -> drawFaceBoxes(canvas, it1) }
            return
        }
        if (beforeBitmap != null && afterBitmap != null) {
            backgroundBitmap?.let {
                // textBounds is reused as the destination Rect, stretching the background over the
                // whole view.
                textBounds.set(0, 0, width, height)
                canvas.drawBitmap(it, null, textBounds, paint)
            }
            canvas.save()
            canvas.clipRect(boundsRect)
            drawComparison(canvas, beforeBitmap!!, afterBitmap!!)
            canvas.restore()

            if (showWatermark) {
                drawWatermark(canvas, boundsRect)
            }
            drawLabels(canvas)
            drawHandle(canvas)
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling the scope's jobs drops any pending load, so no result is assigned to a
        // detached view.
        scope.coroutineContext.cancelChildren()
        // cancelChildren leaves the scope's SupervisorJob active, so later loads can still launch
        // after the view is attached again.
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered here.
        if (imageBitmap != null) return false
        if (beforeBitmap == null || afterBitmap == null) return false
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                touchDownX = lastTouchX
                // The parent is asked not to intercept only when the press lands inside the
                // bounds, so scrolling outside them still reaches the parent.
                if (boundsRect.contains(touchDownX, lastTouchY)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                // 点中了分隔线附近就拖动分隔线，否则移动时拖动图片
                if (lastTouchX > splitX - handleRadius && lastTouchX < splitX + handleRadius) {
                    dragging = true
                    splitX = lastTouchX
                    if (hintEnabled && !animating) {
                        startHintAnimation()
                    }
                    invalidate()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Once a second pointer goes down, drag and pan are both ignored until ACTION_UP
                // resets multiTouch.
                if (!multiTouch) {
                    if (dragging) {
                        splitX = event.x
                        invalidate()
                    } else if (!dragLocked) {
                        // 限定在拖动图片的边界范围内
                        if (boundsRect.contains(event.x, event.y)) {
                            // The scale is unchanged, so the postScale inside panImage has ratio 1
                            // and only the clamped translation applies.
                            panImage(
                                event.x - lastTouchX,
                                event.y - lastTouchY,
                                boundsRect.centerX(),
                                boundsRect.centerY()
                            )
                            invalidate()
                            lastTouchX = event.x
                            lastTouchY = event.y
                        }
                    }
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                multiTouch = true
            }

            MotionEvent.ACTION_UP -> {
                lastTouchX = 0f
                lastTouchY = 0f
                multiTouch = false
                dragging = false
                // A drag may leave the split outside the bounds; it is pulled back in here.
                clampSplitX()
                invalidate()
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        var result = true
        // True and any value equals that value, so the result is whatever the scale detector
        // returns.
        result = result and scaleGestureDetector.onTouchEvent(event)
        return result
    }

    /**
     * onScale multiplies the running scale by each step's factor and clamps it, for example
     * 3.8×1.1 = 4.18, which becomes 4. The zero-delta panImage call then applies it about the
     * focus and clamps the translation.
     */
    private val scaleGestureDetector: ScaleGestureDetector by lazy {
        // 手势缩放控制
        ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // 传进来一个缩放追踪的对象  你可以在手势的缩放过程中获取该手势的对应缩放信息，比如 缩放中心
                scale *= detector.scaleFactor
                if (scale < 1f) {
                    scale = 1f
                }
                if (scale > 4f) {
                    scale = 4f
                }

                panImage(0f, 0f, detector.focusX, detector.focusY)
                return true
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
            }
        })
    }

    /**
     * Lazy, so lineColor and lineWidth are read after readAttributes. drawHandle changes its style
     * and colour on every frame.
     */
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // 抗抖动
            isDither = true
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
        }
    }

    /**
     * White fill with an 8dp grey shadow and no offset; it draws the picture frame and is the
     * paint of the software layer.
     */
    private val rectPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            setShadowLayer(
                8 * Resources.getSystem().displayMetrics.density + 0.5f,
                0f, 0f,
                Color.parseColor("#12000000")
            )
        }
    }

    /**
     * Scratch objects reused across draw calls to avoid allocation. Several methods overwrite
     * tempRect and textBounds, so their contents never carry over between calls.
     */
    private val arrowPath = Path()
    private val tempRect = RectF()
    private val textBounds = Rect()

    /**
     * Used for both label and face tag text; the label code resets its size, style and typeface
     * before each use.
     */
    private val textPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            textSize = this@ZipperViewForTimeMachine.textSize
            strokeWidth = 1f
        }
    }

    private val guidePaint: TextPaint by lazy {
        TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            textSize = 14 * Resources.getSystem().displayMetrics.density + 0.5f
        }
    }

    /**
     * Measures face tag text; its size comes from tagTextSize in applyPaintSizes.
     */
    private val tagTextPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        }
    }

    /**
     * Its colour is overwritten for each face according to the face's selected flag.
     */
    private val tagTextFillPaint: Paint by lazy {
        Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FC4077")
            style = Paint.Style.FILL
        }
    }

    /**
     * Stroke width set from boxStrokeWidth in applyPaintSizes.
     */
    private val boxPaint: Paint by lazy {
        Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#FC4077")
            style = Paint.Style.STROKE
        }
    }

    /**
     * Example with bounds 0..1080: a splitX of 1200 becomes 1080, and −30 becomes 0.
     */
    private fun clampSplitX() {
        if (splitX < boundsRect.left - 1) splitX = boundsRect.left
        if (splitX > boundsRect.right) splitX = boundsRect.right

    }

    /**
     * Keeps the scaled image covering boundsRect. A delta that would move the image's left or top
     * edge inside the bounds is cut to reach it exactly, and likewise for the right or bottom
     * edge. Example: scale 2, translateX −500, realWidth 2160: dx +600 becomes +500, giving
     * translateX 0; dx −800 becomes −580, giving −1080 = 1080−2160.
     */
    private fun panImage(dx: Float, dy: Float, focusX: Float, focusY: Float) {
        imageMatrix.getValues(matrixValues)
        val translateX = matrixValues[Matrix.MTRANS_X]
        val translateY = matrixValues[Matrix.MTRANS_Y]

        val scaleX = matrixValues[Matrix.MSCALE_X]
        val scaleY = matrixValues[Matrix.MSCALE_Y]

        // 这里缩放是显示大小 不是真实图片的大小
        imageMatrix.mapRect(tempRect, boundsRect)
        val realWidth = tempRect.width()
        val realHeight = tempRect.height()

        var tmpDx = dx
        var tmpDy = dy
        // 约束拖动边界
        //1.1，拖动image左边界，不能大于boundLeft
        if (translateX + tmpDx >= boundsRect.left) {
            tmpDx = boundsRect.left - translateX
        }
        //1.2，拖动image上边界，不能大于boundTop
        if (translateY + tmpDy >= boundsRect.top) {
            tmpDy = boundsRect.top - translateY
        }
        //1.3，拖动image右边界，不小于（boundRight - readWidth）
        if (translateX + tmpDx <= boundsRect.right - realWidth) {
            tmpDx = boundsRect.right - realWidth - translateX
        }
        //1.4，拖动image下边界，不小于（boundBottom - readHeight）
        if (translateY + tmpDy <= boundsRect.bottom - realHeight) {
            tmpDy = boundsRect.bottom - realHeight - translateY
        }

        var tmpFocusX = focusX
        var tmpFocusY = focusY
        // When an edge already sits inside the bounds, the zoom is anchored at the matching corner
        // instead of the gesture focus.
        if (translateX > boundsRect.left || translateY > boundsRect.top) {
            tmpFocusX = boundsRect.left
            tmpFocusY = boundsRect.top
        }
        if (translateX < boundsRect.right - realWidth - tmpDx || translateY < boundsRect.bottom - realHeight - tmpDy) {
            tmpFocusX = boundsRect.right
            tmpFocusY = boundsRect.bottom
        }
        // 先处理伸缩 再位移
        imageMatrix.postScale(scale / scaleX, scale / scaleY, tmpFocusX, tmpFocusY)
        imageMatrix.getValues(matrixValues)
        val translateX2 = matrixValues[Matrix.MTRANS_X]
        val translateY2 = matrixValues[Matrix.MTRANS_Y]
        tempRect.setEmpty()

        // 这里缩放是显示大小 不是真实图片的大小
        imageMatrix.mapRect(tempRect, boundsRect)
        val realWidth2 = tempRect.width()
        val realHeight2 = tempRect.height()

        //1.1，拖动image左边界，不能大于boundLeft
        if (translateX2 + tmpDx >= boundsRect.left) {
            tmpDx = boundsRect.left - translateX2
        }
        //1.2，拖动image上边界，不能大于boundTop
        if (translateY2 + tmpDy >= boundsRect.top) {
            tmpDy = boundsRect.top - translateY2
        }
        //1.3，拖动image右边界，不小于（boundRight - readWidth）
        if (translateX2 + tmpDx <= boundsRect.right - realWidth2) {
            tmpDx = boundsRect.right - realWidth2 - translateX2
        }
        //1.4，拖动image下边界，不小于（boundBottom - readHeight）
        if (translateY2 + tmpDy <= boundsRect.bottom - realHeight2) {
            tmpDy = boundsRect.bottom - realHeight2 - translateY2
        }
        imageMatrix.postTranslate(tmpDx, tmpDy)
        invalidate()
        return
    }

    /**
     * Each value is read by index from StyleableIds.ZipperView. Dimension defaults are dp values
     * times density plus 0.5, and string defaults come from resources. The TypedArray is recycled
     * at the end.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.ZipperView)
        // This uses the system display metrics rather than the context's resources.
        val density = Resources.getSystem().displayMetrics.density
        // 分割线颜色
        lineColor = ta.getColor(8, Color.WHITE)
        // 分割线宽度
        lineWidth =
            ta.getDimension(18, 1 * density + 0.5f)
        // 上边距
        topMargin =
            ta.getDimension(24, 16 * density + 0.5f)
        // 下边距
        bottomOffset =
            ta.getDimension(6, 42 * density + 0.5f)
        // 拖动点半径
        handleRadius =
            ta.getDimension(7, 14 * density + 0.5f)
        // 左右"before/after"标签圆角
        labelRadius =
            ta.getDimension(11, 5 * density + 0.5f)
        // before/after标签内文本尺寸
        textSize = ta.getDimension(25, 12 * density + 0.5f)
        labelPaddingY =
            ta.getDimension(26, 8 * density + 0.5f)
        labelPaddingX =
            ta.getDimension(23, 12 * density + 0.5f)
        // Falls back to the string resource when the attribute is absent.
        leftText = ta.getString(12)
            ?: context.getString(R.string.before_repair)
        rightText = ta.getString(16)
            ?: context.getString(R.string.after_transform)
        dragPrompt = ta.getString(9)
            ?: context.getString(R.string.drag_prompt)
        titleText = ta.getString(30)
            ?: if (isChinese) "示例图像应用" else "Sample Image App"
        handleSize =
            ta.getDimension(28, 30 * density + 0.5f)
        guideColor =
            ta.getColor(27, Color.parseColor("#B3FFFFFF"))
        labelShadowColor = ta.getColor(
            13,
            Color.parseColor("#80000000")
        )
        imageSize = ta.getDimension(
            14,
            200 * density + 0.5f
        )
            .toInt()
        framePadding =
            ta.getDimension(1, 6 * density + 0.5f)
        backgroundColor = ta.getColor(
            0,
            Color.parseColor("#F7F7F7")
        )
        labelBackgroundColor = ta.getColor(
            22,
            Color.parseColor("#4C202020")
        )
        handleColor = ta.getColor(
            5,
            Color.parseColor("#33000000")
        )
        hintEnabled =
            ta.getBoolean(17, false)
        watermarkColor = ta.getColor(
            29,
            Color.parseColor("#4C000000")
        )
        bitmapMargin =
            ta.getDimension(15, 8 * density + 0.5f)
        cornerRadius =
            ta.getDimension(10, 12 * density + 0.5f)
        tagPaddingY =
            ta.getDimension(21, 3 * density + 0.5f)
        tagPaddingX =
            ta.getDimension(19, 5 * density + 0.5f)
        tagTextSize =
            ta.getDimension(20, 12 * density + 0.5f)
        inactiveColor = ta.getColor(
            4,
            Color.parseColor("#CCCCCC")
        )
        accentColor = ta.getColor(
            2,
            Color.parseColor("#FC4077")
        )
        boxStrokeWidth =
            ta.getDimension(3, 2 * density + 0.5f)
        ta.recycle()
    }

    /**
     * Must run after readAttributes; init calls it second so the sizes come from attributes.
     */
    private fun applyPaintSizes() {
        tagTextPaint.textSize = tagTextSize
        boxPaint.strokeWidth = boxStrokeWidth
    }

    private val guideBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(resources, 2131231014)
    }

    /**
     * Decoded on first use by drawWatermark; isChinese picks between two drawables.
     */
    private val watermarkBitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(
            resources,
            if (isChinese) R.drawable.ic_watermark else R.drawable.ic_watermark_oversea
        )
    }


    /**
     * Builds a new path on every call. Quadratic curves with their control point on each corner
     * cut each corner by cornerRadius along both sides; drawImageFrame uses the path as its clip.
     */
    private fun createRoundedPath(rect: RectF): Path {
        val path = Path()
        path.reset()

        path.moveTo(rect.left, rect.top + cornerRadius)
        // quadTo -> 二阶贝塞尔曲线，前两个参数是控制点，后两个是终点，得到左上角圆角形状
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

    // 所有属性初始化之后再读取样式属性
    init {
        // Attributes are read first, then applied to the lazy tag and box paints by
        // applyPaintSizes.
        initFromAttributes(context, attrs)
        applyPaintSizes()
    }
}
