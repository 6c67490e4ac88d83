/*
 * Draws a bitmap fitted to the view width with rounded corners, over a white rounded rectangle
 * with a shadow and an optional gradient stroke. setBitmap stores the image, and onMeasure derives
 * the view height from the bitmap's aspect ratio. Each layout launches calculateLayoutSize, which
 * sets imageRect, borderRect and clipPath, scales the bitmap off the main thread, sets the
 * gradient shader and invalidates so onDraw can use them.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pelnemex.photoenhancer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ScreenUtil
import unnamed.StyleableIds
import kotlin.math.round

class PhotoEnhanceSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
): View(context, attrs, defStyleAttrs) {

    /**
     * 边框画笔宽度
     */
    private var borderWidth: Float = 0f

    /**
     * 显示背景边框
     * 与图片同样大小的形状边框
     */
    private var showBorder: Boolean = false

    /**
     * 边框圆角大小
     */
    private var cornerRadius: Float = 0f

    /**
     * 阴影大小
     */
    private var shadowRadius: Float = 0f

    /**
     * 图片位图，不暴露
     */
    private var bitmap: Bitmap? = null

    /**
     * 图片显示区域
     */
    private val imageRect = RectF()

    /**
     * 背景边框显示区域
     */
    private val borderRect = RectF()

    /**
     * 临时保存的矩形对象
     */
    private val tempRect = RectF()

    /**
     * 圆角边框裁剪区域
     */
    private val clipPath = Path()

    /**
     * 画笔
     */
    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            style = Paint.Style.STROKE
            // Initialised on first use, after readAttributes has run, so the stroke width is half
            // of the borderWidth read from attributes.
            strokeWidth = borderWidth / 2
        }
    }

    /**
     * 边框背景画笔
     */
    private val rectPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
            color = Color.WHITE
            setShadowLayer(shadowRadius, 0f, 0f, Color.parseColor("#12000000"))
        }
    }

    /**
     * SupervisorJob keeps one failed size calculation from cancelling the scope, and
     * Main.immediate starts work without a dispatch when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    init {
        init(context, attrs)
    }

    /**
     * 计算布局高度
     *
     * @param width 宽度
     * @return Int 高度
     */
    private fun calculateHeight(width: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Used until a bitmap is set: 50dp rounded, so density 3 gives 150 px.
        val default = (50 * scale + 0.5f).toInt()
        val currentBitmap = bitmap ?: return default
        val ratio = 1.0f * currentBitmap.width / currentBitmap.height
        // Subtracts the shadow and border margin from each side, scales the rest by the aspect
        // ratio, then adds the margin back; width 1080, margins 10 and 10, bitmap 800x400 gives
        // 1040 / 2 + 40 = 560.
        return ((width - (shadowRadius + borderWidth) * 2) / ratio + (shadowRadius + borderWidth) * 2).toInt()
    }

    /**
     * 构建路径，四个圆角
     */
    private fun buildClipPath(rectF: RectF) {
        clipPath.apply {
            reset() //清空Path
            moveTo(rectF.left, rectF.top + cornerRadius) //左上角开始
            quadTo(rectF.left, rectF.top,  rectF.left + cornerRadius, rectF.top) //左上圆角
            lineTo(rectF.right - cornerRadius, rectF.top) //上边
            quadTo(rectF.right, rectF.top, rectF.right, rectF.top + cornerRadius) //右上圆角
            lineTo(rectF.right, rectF.bottom - cornerRadius) //右边
            quadTo(rectF.right, rectF.bottom, rectF.right - cornerRadius, rectF.bottom) //右下圆角
            lineTo(rectF.left + cornerRadius, rectF.bottom) //下边
            quadTo(rectF.left, rectF.bottom, rectF.left, rectF.bottom - cornerRadius) //左下圆角
            close()
        }
    }

    /**
     * 计算布局大小
     */
    private fun calculateLayoutSize() {
        val currentBitmap = bitmap ?: return
        // This runs after layout, so width and height are the laid-out size. invalidate follows
        // the background scaling, so drawing waits until the scaled bitmap and shader are ready.
        scope.launch {
            val ratio = 1.0f * currentBitmap.width / currentBitmap.height
            val maxWidth = width - (shadowRadius + borderWidth) * 2
            val maxHeight = maxWidth / ratio
            // Centres the image; with width 1080, height 560, margin 20 and ratio 2 this gives
            // (20, 20, 1060, 540), even if the laid-out height differs from the image height.
            imageRect.set(
                (width - maxWidth) / 2,
                (height - maxHeight) / 2,
                (width + maxWidth) / 2,
                (height + maxHeight) / 2
            )
            buildClipPath(imageRect) //构建路径
            // The white background extends borderWidth past the image, here (10, 10, 1070, 550),
            // leaving shadowRadius of space for the shadow up to the view edge.
            borderRect.set(
                imageRect.left - borderWidth,
                imageRect.top - borderWidth,
                imageRect.right + borderWidth,
                imageRect.bottom + borderWidth
            )
            val scaledWidth = round(imageRect.width()).toInt()
            val scaledHeight = round(imageRect.height()).toInt()
            val scaled = withContext(Dispatchers.Default) {
                Bitmap.createScaledBitmap(
                    currentBitmap,
                    scaledWidth,
                    scaledHeight,
                    true
                ) //缩放图片大小成对应位图大小
            }
            // Replaces the bitmap only if setBitmap did not store another one while scaling ran.
            if (bitmap === currentBitmap) bitmap = scaled
            // 线性渐变
            val positions = floatArrayOf(0f, 0.5f, 1.0f) //渐变起始点
            val colors = intArrayOf(
                ContextCompat.getColor(context, R.color.color_ED8A3B),
                ContextCompat.getColor(context, R.color.color_E648B6),
                ContextCompat.getColor(context, R.color.color_C830F9)
            ) //渐变颜色列表
            // A vertical gradient over the full view height, with its three colours at top, middle
            // and bottom.
            val shader = LinearGradient(
                0f,
                0f,
                0f,
                height.toFloat(),
                colors,
                positions,
                Shader.TileMode.CLAMP
            )
            paint.shader = shader
            invalidate()
        }
    }

    /**
     * 读取自定义属性
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Defaults when an attribute is absent: 4dp for borderWidth and shadowRadius and 10dp for
        // cornerRadius, each plus half a pixel.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.PhotoEnhanceSelectView)
        val density = Resources.getSystem().displayMetrics.density
        borderWidth = typedArray.getDimension(
            3,
            (4 * density + 0.5f)
        )
        shadowRadius = typedArray.getDimension(
            1,
            (4 * density + 0.5f)
        )
        cornerRadius = typedArray.getDimension(
            2,
            10 * density + 0.5f
        )
        showBorder = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

    /**
     * 初始化
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        readAttributes(context, attrs)
        // Shadow layers on shapes are not drawn by hardware acceleration on older Android
        // versions, so the view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, rectPaint) //这里设置软件绘制
    }

    /**
     * 设置对象显示的图片
     *
     * @param bitmap Bitmap
     * @param showBorder Boolean
     */
    fun setBitmap(bitmap: Bitmap, showBorder: Boolean) {
        this.bitmap = bitmap
        this.showBorder = showBorder
        // requestLayout lets onMeasure recompute the height and onLayout rerun calculateLayoutSize
        // for the new bitmap.
        requestLayout()
        invalidate()
    }

    /**
     * 计算布局测量大小
     *
     * @param spec Int
     * @param size Int
     * @return Int
     */
    private fun resolveMeasureSize(spec: Int, size: Int): Int {
        // AT_MOST caps the wanted size, e.g. limit 500 with 1080 wanted gives 500; EXACTLY takes
        // the parent's size; UNSPECIFIED uses the wanted size.
        return when (MeasureSpec.getMode(spec)) {
            MeasureSpec.AT_MOST -> {
                minOf(MeasureSpec.getSize(spec), size)
            }
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(spec)
            }
            else -> size
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces a new layout pass so calculateLayoutSize runs again, since detaching cancels any
        // pending calculation.
        requestLayout()
    }

    override fun onDetachedFromWindow() {
        // Pending size calculations are dropped; the scope stays usable for the next attach.
        scope.coroutineContext.cancelChildren()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until a bitmap is set; before the first calculateLayoutSize finishes
        // the rects are empty.
        val currentBitmap = bitmap ?: return
        //绘制下阴影的背景
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, rectPaint)
        // The stroke sits a quarter of borderWidth outside the image and is drawn with the
        // gradient shader at half of borderWidth as width.
        if (showBorder) {  //是否显示边框
            //绘制图片边框
            val borderSize = borderWidth / 4 //减小一点
            tempRect.set(
                imageRect.left - borderSize,
                imageRect.top - borderSize,
                imageRect.right + borderSize,
                imageRect.bottom + borderSize
            )
            canvas.drawRoundRect(tempRect, cornerRadius, cornerRadius, paint)
        }
        //裁剪图片
        canvas.clipPath(clipPath)
        // Clipping to clipPath comes after the background and stroke so only the bitmap gets
        // rounded corners; the bitmap is stretched to fill imageRect.
        canvas.drawBitmap(currentBitmap, null, imageRect, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        calculateLayoutSize()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Without a parent constraint the width falls back to ScreenUtil.getScreenWidth(), and the
        // height is derived from that width.
        val width = resolveMeasureSize(widthMeasureSpec, ScreenUtil.getScreenWidth())
        val height = resolveMeasureSize(heightMeasureSpec, calculateHeight(width))
        setMeasuredDimension(width, height)
    }
}
