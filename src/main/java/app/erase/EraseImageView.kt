/*
 * Shows a bitmap and lets one finger paint erase or smear strokes over it, punching erase strokes
 * out of the image through an offscreen alpha mask. onTouchEvent grows currentPath while a finger
 * moves. finishStroke freezes that path into an EraseDrawPathEntry with a copy of brushPaint,
 * appends it to drawPaths and re-renders the cached pathBitmap. onDraw filters the ERASE entries,
 * paints them and the live path into eraseMask, subtracts the mask from the image with DST_OUT,
 * then adds the size ring, a corner magnifier and the frame drawable. The mask and the cache exist
 * only after onLayout has seen a positive size; until then the image is drawn without erasing.
 */
package app.erase

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import me.selnotec.imaging.view.image.erase.EraseDrawPathEntry
import me.selnotec.imaging.core.DrawType as OptionType
import ui.drawing.LongPressRunnable
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Kotlin runs all property initializers before a secondary constructor body, so paints declared
 * further down already exist when the constructor configures them, and dpToPx can read context
 * because the super constructor has already run.
 */
class EraseImageView : AppCompatImageView {

    // 定义装载擦除路径的列表
    val drawPaths: ArrayList<EraseDrawPathEntry> = ArrayList<EraseDrawPathEntry>()

    /** The image data of the sticker this view is the content of. */
    var frame: app.sticker2.ImageHolder? = null

    // 缓存原始图片
    internal var bitmap: Bitmap? = null

    // 状态
    var drawing: Boolean = false

    // 跟踪触摸坐标
    var touchX: Float = 0f
    var touchY: Float = 0f

    // 长按检测相关
    var tapPending: Boolean = false
    /**
     * Squared so the distance test needs no square root. For example, with a slop of 8 px the
     * threshold is 64, and a move of dx=6, dy=6 gives 72, which ends the pending state.
     */
    private val touchSlopSquared: Int

    // 配置属性
    private var blurRadius = 0f
    private val blurDivisor = 2.5f

    /**
     * Stored into every committed entry as its alpha.
     */
    val paintAlpha = 255

    /**
     * Draws the 2 px white outline around the magnifier.
     */
    private val borderPaint = Paint()

    // 画笔硬度与进度
    private var eraseHardness = 100
    private var smearHardness = 100
    private var eraseProgress = 50
    private var smearProgress = 50
    /**
     * 0 before any touch, 1 for single-finger drawing, 2 when a down arrives with exactly two
     * pointers. drawSizeCircle hides the ring whenever the value is above 1.
     */
    private var touchMode = 0
    /**
     * finishStroke resets its alpha to 255 after each stroke.
     */
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG) // 启用抗锯齿
    var showCircle = true
    /**
     * Both widths start at 25 dp, which is 75 px on a display with density 3.
     */
    private var strokeSmearWidth = dpToPx(context, 25f)
    private var strokeEraseWidth = dpToPx(context, 25f)
    /**
     * Recomputed on every drawSizeCircle call from the active tool's width.
     */
    private var circleRadius = 0f
    private var drawType: OptionType = OptionType.NONE

    /**
     * Turned on by setPaintProperty and never turned back off in this class. Every later entry is
     * stamped with it.
     */
    private var useHardness = false

    // 左右放大镜切换区域 / Left and right magnifier switch areas
    val rightHandleArea: RectF = RectF()
    val leftHandleArea: RectF = RectF()
    /**
     * Half the side of the magnifier square, and also the margin used when clamping the touch
     * point for it.
     */
    private val handleRadius = dpToPx(context, 50f)

    // 全局矩形 / Global rectangle
    val viewBounds: RectF = RectF()
    val viewBoundsCopy: RectF = RectF()

    // 放大镜参数 / The parameters of the magnifier
    private val handleOffset = dpToPx(context, 10f)
    /**
     * Remembers which side the magnifier was last drawn on. When the touch is in neither corner,
     * the magnifier stays where it was.
     */
    private var leftSide: Boolean = true

    // 绘制画笔
    private val brushPaint = Paint().apply {
        // 抗锯齿
        isAntiAlias = true
        // 抖动
        isDither = true
        style = Paint.Style.STROKE

        // ==================== 画线的画笔设置 ====================
        strokeJoin = Paint.Join.ROUND
        // 该值用于描边的头尾的形状，这是圆形
        strokeCap = Paint.Cap.ROUND
        strokeWidth = strokeEraseWidth
        // 画笔颜色
        color = Color.WHITE
    }

    // 绘制遮罩图层的Paint（隐藏的临时图层）
    private val layerPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * View-sized ARGB_8888 mask that receives the erase strokes each frame. It is replaced on
     * every layout change with a positive size.
     */
    private var eraseMaskCanvas: Canvas? = null

    private var eraseMask: Bitmap? = null

    /**
     * One Paint object is shared by every entry committed until setEraseAlpha or setPaintProperty
     * clears it. For that reason each entry also keeps its own strokeSize, which is written back
     * into the paint before drawing.
     */
    private var brushPaintCopy:Paint? = null
    // 相框资源 / Frame resources
    private var frameDrawable: Drawable? = null

    // 回调接口
    interface EraseCallback {
    }

    // 构造函数
    constructor(context: Context) : super(context, null, 0) {
        // The erase and smear width paints feed drawSizeCircle's ring radius and the widths synced
        // by setPaintProperty.
        erasePaint.strokeWidth = strokeEraseWidth
        smearPaint.strokeWidth = strokeSmearWidth

        // 初始化指示圆画笔
        smearRingPaint.strokeWidth = 3f
        smearRingPaint.color = Color.WHITE
        smearRingPaint.style = Paint.Style.STROKE
        smearRingPaint.isAntiAlias = true
        eraseRingPaint.strokeWidth = 3f
        eraseRingPaint.color = Color.WHITE
        eraseRingPaint.style = Paint.Style.STROKE
        eraseRingPaint.isAntiAlias = true

        // 初始化清除画笔
        clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        clearPaint.isAntiAlias = true
        clearPaint.isDither = true
        clearPaint.style = Paint.Style.STROKE
        clearPaint.strokeJoin = Paint.Join.ROUND
        clearPaint.strokeCap = Paint.Cap.ROUND
        clearPaint.strokeWidth = strokeSmearWidth

        // 初始化污渍颜色画笔
        smearColorPaint.xfermode = null
        smearColorPaint.isAntiAlias = true
        smearColorPaint.isDither = true
        smearColorPaint.color = Color.parseColor("#4D006cff")
        smearColorPaint.strokeWidth = strokeSmearWidth
        smearColorPaint.style = Paint.Style.STROKE
        smearColorPaint.strokeJoin = Paint.Join.ROUND
        smearColorPaint.strokeCap = Paint.Cap.ROUND

        // 初始化边框画笔
        borderPaint.isAntiAlias = true
        borderPaint.isDither = true
        borderPaint.strokeWidth = 2f
        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = Color.WHITE

        // 初始化圆形画笔
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL

        // The touch slop is the platform's distance before a press counts as a move. It decides
        // when tapPending ends.
        val scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
        touchSlopSquared = scaledTouchSlop * scaledTouchSlop
    }

    // 回调未保存
    fun setEraseCallback(callback: EraseCallback) {
    }

    // 上次触摸X坐标，用于绘制指示圆
    var lastX: Float = 0f

    // 上次触摸Y坐标，用于绘制指示圆
    var lastY: Float = 0f

    private val erasePaint = Paint()
    private val smearPaint = Paint()
    private val smearColorPaint = Paint()

    // 硬度蒙层绘制透明度
    private val hardnessAlpha = 204
    private val clearPaint = Paint()
    private val smearRingPaint = Paint()
    private val eraseRingPaint = Paint()
    /**
     * Reset in drawSizeCircle to half the active tool's paint width.
     */
    var ringRadius: Float = dpToPx(context, 22f)

    // 当前绘制路径
    val currentPath: Path = Path()
    /**
     * Receives the same moveTo and lineTo calls as currentPath and is reset together with it.
     */
    private val pendingPath: Path = Path() // 备份路径
    /**
     * Reused for each magnifier draw so no Path is allocated per frame.
     */
    private val clipPath = Path() // 用于裁剪放大镜的路径

    private var backColor: Int = -1000000
    /**
     * DST_OUT keeps the destination scaled by one minus the source alpha. Opaque mask pixels
     * therefore remove image pixels, and partly transparent ones fade them.
     */
    val dstOutMode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    internal var longPressPending: Boolean = false

    // 触摸状态
    var downX: Float = 0f
    var downY: Float = 0f

    /**
     * Clears any blend mode, then sets a colour for ERASE or SMEAR_COLOR. Other types keep the
     * current colour.
     */
    private fun setDrawTypePaint(type: OptionType) {
        brushPaint.setXfermode(null) // 移除所有特殊混合模式
        when (type) {
            OptionType.ERASE -> brushPaint.color = Color.WHITE
            OptionType.SMEAR_COLOR -> brushPaint.color = Color.parseColor("#40FF2645") // 定义绘制时的颜色值
            else -> {}
        }
    }

    /**
     * Clamps touchX into [handleRadius, width − handleRadius] so the lens stays fully inside the
     * view. With width 1080 and handleRadius 150, a touch at 40 gives 150 and a touch at 1000
     * gives 930. If the view is narrower than two radii, the outer max wins and the result is
     * handleRadius.
     */
    private fun getMoveX(): Int {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // 使用实例变量 touchX，限制范围
        val originX = touchX
        return max(
            (rect.left + handleRadius).toDouble(),
            min((rect.right - handleRadius).toDouble(), originX.toDouble())
        ).toInt()
    }

    /**
     * Clamps touchY into [handleRadius, height − handleRadius], in the same way getMoveX clamps X.
     */
    private fun getMoveY(): Int {
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // 使用实例变量 touchY，限制范围
        val originY = touchY
        return max(
            (rect.top + handleRadius).toDouble(),
            min((rect.bottom - handleRadius).toDouble(), originY.toDouble())
        ).toInt()
    }

    /**
     * onDraw renders only when this is false.
     */
    private var perspectiveMode: Boolean = false

    // 路径缓存 Bitmap
    private var pathBitmap: Bitmap? = null
    private var pathBitmapValid = false

    fun setPerspectiveMode(enabled: Boolean) {
        this.perspectiveMode = enabled
        invalidate()
    }

    /**
     * Returns the live list itself, so callers see later commits.
     */
    fun getDrawPathList(): List<EraseDrawPathEntry> {
        return drawPaths
    }

    // 预分配重绘列表，避免每帧分配
    private val frameListErase = ArrayList<EraseDrawPathEntry>()
    /**
     * super.onDraw is not called, so the bitmap is drawn here by hand through imageMatrix to stay
     * aligned with the mask.
     */
    override fun onDraw(canvas: Canvas) {
        val img = bitmap
        if (perspectiveMode) {
        } else {
            if (img != null) {
                // 取预分配列表
                frameListErase.clear()
                for (e in drawPaths) {
                    if (e.mOptionType == OptionType.ERASE) {
                        frameListErase.add(e)
                    }
                }
                // A mask pass is needed only when there is a live stroke or at least one committed
                // erase stroke.
                val needMask = !currentPath.isEmpty || !frameListErase.isEmpty()
                val m = eraseMask
                val mc = eraseMaskCanvas
                // ======= 画布与原图尺寸一致时，按图片矩阵的逆变换绘制遮罩 =======
                val scalePreviewActive = canvas.width == img.width && canvas.height == img.height

                // With no mask, or before the first layout has created one, the image is drawn
                // unerased.
                if (!needMask || m == null || mc == null) {
                    if (!img.isRecycled) canvas.drawBitmap(img, imageMatrix, bitmapPaint)
                } else {
                    // The mask is reused between frames, so it must be cleared before the strokes
                    // are painted again.
                    m.eraseColor(Color.TRANSPARENT)
                    drawPaths(mc, frameListErase, currentPath, scalePreviewActive)
                    // mask 叠加生成效果图
                    val sc = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), layerPaint)
                    canvas.drawBitmap(img, imageMatrix, bitmapPaint)
                    layerPaint.setXfermode(dstOutMode)
                    canvas.drawBitmap(m, 0f, 0f, layerPaint)
                    layerPaint.setXfermode(null)
                    canvas.restoreToCount(sc)
                }
            }

            // 绘制画笔指示圆
            drawSizeCircle(canvas, lastX, lastY, false)

            if (drawing && (drawType == OptionType.SMEAR_COLOR || drawType == OptionType.ERASE) && bitmap != null) {
                if (showCircle) {
                    canvas.save()
                    // Recomputed each frame so the corner boxes follow the current width.
                    updateHitAreas()
                    // 绘制放大镜，不过滤画笔类型
                    if (viewBounds.contains(touchX, touchY)) {
                        // A touch in the right corner puts the lens on the left and the reverse,
                        // so it never sits under the finger. Otherwise the side remembered in
                        // leftSide is reused.
                        if (rightHandleArea.contains(touchX, touchY)) {
                            drawLeftMagnifier(canvas)
                        } else if (leftHandleArea.contains(touchX, touchY)) {
                            drawRightMagnifier(canvas)
                        } else if (leftSide) {
                            drawLeftMagnifier(canvas)
                        } else {
                            drawRightMagnifier(canvas)
                        }
                        canvas.restore()
                    }
                }
            }

            // 绘制相框（最后绘制，在最上层）
            if (frameDrawable != null) {
                frameDrawable!!.draw(canvas)
            }
        }
    }

    /**
     * Bounds and hit areas are refreshed on every layout. The mask and the cache are rebuilt only
     * when the size changed and is positive; the new cache starts empty, so redrawPathBitmap
     * repaints the committed strokes into it.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        viewBoundsCopy.set(0f, 0f, width.toFloat(), height.toFloat())
        updateHitAreas()
        if (changed) {
            val layoutWidth = right - left
            val layoutHeight = bottom - top
            if (layoutWidth > 0 && layoutHeight > 0) {
                // 按控件尺寸创建遮罩与路径缓存位图
                val config = Bitmap.Config.ARGB_8888
                val mask = Bitmap.createBitmap(layoutWidth, layoutHeight, config)
                eraseMask = mask
                eraseMaskCanvas = Canvas(mask)
                val cache = Bitmap.createBitmap(layoutWidth, layoutHeight, config)
                pathBitmap = cache
                Canvas(cache)
                redrawPathBitmap()
            }
        }
        frameDrawable?.setBounds(0, 0, width, height)
    }

    // CENTER_CROP 模式下按控件尺寸重新计算图片矩阵
    private fun updateCenterCropMatrix() {
        val ic = drawable ?: return

        if (width == 0 || height == 0) {
            return
        }

        val matrix = imageMatrix ?: Matrix()

        // 控件显示区域
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

        // 原始图片尺寸
        val imgW = ic.intrinsicWidth
        val imgH = ic.intrinsicHeight
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // 先重置矩阵
            matrix.reset()

            // 1. 平移到视图中心
            matrix.postTranslate(
                (viewRect.centerX() - imgW / 2f),
                (viewRect.centerY() - imgH / 2f)
            )

            // 2. 计算缩放比例（保证铺满）
            val scale: Float = if (viewRect.height() * imgW > viewRect.width() * imgH) {
                viewRect.height() / imgH
            } else {
                viewRect.width() / imgW
            }

            // 3. 应用缩放（从中心点）
            matrix.postScale(scale, scale, viewRect.centerX(), viewRect.centerY())

        }
    }

    /**
     * Draws the brush-size ring only while drawing with a tool, with one finger, and at a point
     * inside the view. The flag picks the paint and the radius; a 75 px stroke gives a radius of
     * 37.5.
     */
    private fun drawSizeCircle(canvas: Canvas, x: Float, y: Float, eraseHardnessFlag: Boolean) {
        if (drawType == OptionType.NONE) return
        if (touchMode > 1) return
        if (x < 0 || y < 0 || x > width || y > height) return
        if (!drawing) return // 只在绘制状态显示
        if (drawType === OptionType.ERASE) {
            circleRadius = strokeEraseWidth / 2f
            ringRadius = erasePaint.getStrokeWidth() / 2f
        } else {
            circleRadius = strokeSmearWidth / 2f
            ringRadius = smearPaint.getStrokeWidth() / 2f
        }
        val paint: Paint
        val radius: Float
        // 根据标志选择画笔与半径
        if (eraseHardnessFlag) {
            paint = eraseRingPaint
            radius = circleRadius
        } else {
            paint = smearRingPaint
            radius = ringRadius
        }
        canvas.drawCircle(x, y, radius, paint)
    }

    // 仅刷新视图
    fun setShowSizeCircle(show: Boolean) {
        invalidate()
    }

    fun setShowHardnessCircle(show: Boolean) {
        invalidate()
    }

    /**
     * Reads the current drawable rather than the bitmap field, so it returns null for a non-bitmap
     * drawable even when the field still holds an older bitmap.
     */
    fun getBitmap(): Bitmap? {
        val d = drawable
        if (d is BitmapDrawable) return d.bitmap
        return null
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (drawable is BitmapDrawable) {
            val tempBitmap = drawable.bitmap
            if (tempBitmap != null) {
                bitmap = tempBitmap
            }
        }
    }

    fun setBackColor(backColorValue: Int) {
        this.backColor = backColorValue.toInt()
    }

    fun getBackColor(): Int {
        return backColor
    }

    /**
     * Applies the alpha to the three stroke paints and drops the cached copy. The next committed
     * stroke picks up the new alpha, while earlier entries keep their own Paint.
     */
    fun setEraseAlpha(alpha: Int) {
        clearPaint.alpha = alpha
        brushPaint.alpha = alpha
        smearColorPaint.alpha = alpha
        // 透明度变化后重新生成画笔副本
        brushPaintCopy = null
    }

    // 返回当前画笔属性
    fun getPaintProperty(): PaintProperty {
        val property = PaintProperty()
        property.strokeEraseWidth = strokeEraseWidth
        property.strokeSmearWidth = strokeSmearWidth
        property.maskEraseHardnessProgress = eraseHardness
        property.maskSmearHardnessProgress = smearHardness
        property.strokeEraseWidthProgress = eraseProgress
        property.strokeSmearWidthProgress = smearProgress
        return property
    }

    // 设置绘制类型并刷新
    fun setDrawTypeWithInvalidate(drawType: OptionType) {
        this.drawType = drawType
        postInvalidate()
    }

    // 绘制放大镜内容：圆角裁剪区域内按图片矩阵绘制原图，再绘制指示圆与边框
    fun drawMagnifier(left: Int, top: Int, right: Int, canvas: Canvas, bottom: Int) {
        val rect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, 30f, 30f, Path.Direction.CW)

        canvas.save()
        canvas.clipPath(clipPath)
        canvas.concat(this.imageMatrix)

        val ic: Bitmap? = bitmap
        if (ic != null) {
            canvas.drawBitmap(ic, 0f, 0f, null)
        }

        canvas.restore()

        drawSizeCircle(canvas, touchX, touchY, true)

        canvas.drawRoundRect(rect, 30f, 30f, borderPaint)
    }

    // 放大镜绘制方法 / Magnifier drawing method
    fun drawLeftMagnifier(canvas: Canvas) {
        leftSide = true
        val x = getMoveX()
        val y = getMoveY()
        canvas.translate(
            -x + handleRadius + handleOffset,  // 左边放大镜 / The left magnifier
            (-y + handleRadius )
        )

        val left = x - handleRadius
        val top = y - handleRadius
        val right = x + handleRadius
        val bottom = y + handleRadius

        drawMagnifier(left.toInt(), top.toInt(), right.toInt(), canvas, bottom.toInt())
    }

    /**
     * Same as the left lens but placed at the top-right. With the same numbers the translation is
     * (400, −650), so the rect appears at 750..1050 × 0..300.
     */
    fun drawRightMagnifier(canvas: Canvas) {
        leftSide = false
        val x = getMoveX()
        val y = getMoveY()
        canvas.translate(
            (width - x - handleRadius - handleOffset),   // 右边放大镜 / The right magnifier
            -y + handleRadius
        )

        val left = x - handleRadius
        val top = y - handleRadius
        val right = x + handleRadius
        val bottom = y + handleRadius

        drawMagnifier(left.toInt(), top.toInt(), right.toInt(), canvas, bottom.toInt())
    }

    // 图片尺寸变化时重新计算矩阵
    override fun invalidateDrawable(dr: Drawable) {
        val oldWidth = drawable?.intrinsicWidth
        val oldHeight = drawable?.intrinsicHeight

        super.invalidateDrawable(dr)

        val newWidth = dr.intrinsicWidth
        val newHeight = dr.intrinsicHeight

        if (oldWidth != newWidth || oldHeight != newHeight) {
            updateCenterCropMatrix()
        }
    }

    /**
     * Drawing requires a bitmap and a tool other than NONE; otherwise the event falls through to
     * ImageView. The event is consumed while a single finger draws or while drawing is still set.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 1. 基础校验（包含Bitmap判空），先处理回退逻辑
        if (bitmap == null || event == null) {
            return super.onTouchEvent(event)
        }
        // 当前为NONE等非绘制模式
        if (drawType === OptionType.NONE) {
            return super.onTouchEvent(event)
        }

        val pointerCount = event.pointerCount
        touchX = event.x
        touchY = event.y
        val currentX = touchX
        val currentY = touchY
        val action = event.actionMasked

        // 缓存引用
        val path = currentPath
        val pending = pendingPath

        when (action) {
            // A down with exactly two pointers enters ignore mode. Any other count takes the
            // single-finger branch, including a later pointer-down with three pointers.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                touchMode = if (pointerCount == 2) {
                    // 多指进入忽略模式（不绘制、不生成路径）
                    drawing = false
                    2
                } else {
                    1
                }
                if (touchMode == 1) {
                    drawing = true
                    tapPending = true // 单指按下时开始长按检测

                    // 安排长按检测
                    postDelayed(longPressAction, longPressDelay)

                    downX = touchX
                    downY = touchY

                    // 初始化路径
                    pending.moveTo(downX, downY)

                    // moveTo starts a fresh contour, because finishStroke resets the path after
                    // each stroke.
                    path.moveTo(currentX, currentY)

                    // 开始绘制时请求父视图不拦截触摸事件
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (touchMode == 1) {
                    // 单指绘制（多指已在DOWN时忽略）
                    // 检查移动距离，如果超过阈值则取消长按检测
                    if (tapPending) {
                        // The offsets are truncated to Int before squaring, so a move of 8.9 px
                        // counts as 8.
                        val dx = (touchX - downX).toInt()
                        val dy = (touchY - downY).toInt()
                        val moveDistanceSq = dx * dx + dy * dy
                        if (moveDistanceSq > touchSlopSquared) {
                            // 移动距离超过阈值，取消长按检测
                            tapPending = false
                        }
                    }

                    // 只有在不是等待长按状态时才在onMove中绘制，避免与onLongPress冲突
                    if (!tapPending) {
                        // 绘制
                        pending.lineTo(touchX, touchY)
                        path.lineTo(currentX, currentY)
                    }
                }
            }

            // The stroke is committed if the finger had already moved past the slop, and dropped
            // if the press was still pending.
            MotionEvent.ACTION_CANCEL -> {
                // 触摸取消 -> 结束本次笔触，不录制半截路径
                finishStroke(!tapPending)
                tapPending = false // 停止长按检测
            }

            // The final point is appended even while tapPending is set, so a tap that never passed
            // the slop still commits a stroke from the down point to the up point.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                if (touchMode == 1) {
                    // 结束本次笔触，录制完整路径
                    pending.lineTo(touchX, touchY)
                    path.lineTo(currentX, currentY)
                    finishStroke(true)
                    tapPending = false // 停止长按检测
                } else {
                    // 双指或未开始绘制：不记录路径
                    path.reset()
                    pending.reset()
                    invalidate()
                    if (parent != null) parent.requestDisallowInterceptTouchEvent(false)
                    return super.onTouchEvent(event)
                }
            }
        }

        // Every single-finger event updates the ring position and triggers a redraw.
        if (touchMode == 1) { // 单指实时绘制：实时更新坐标供指示圆使用
            lastX = currentX
            lastY = currentY
            invalidate()
            return true
        } else if (drawing) {
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * The path is copied into a new Path before being reset, because the entry must own geometry
     * that survives the reset. The cache is redrawn only after the entry has been added; otherwise
     * the next non-preview frame, which reads the cache while the live path is empty, would lose
     * the stroke.
     */
    private fun finishStroke(commit: Boolean) {
        drawing = false
        longPressPending = false // 重置长按状态
        removeCallbacks(longPressAction) // 清理长按检测

        // 重绘一帧
        invalidate()
        bitmapPaint.setAlpha(255) // 恢复位图原始透明度
        val combinedPath: Path = Path()
        combinedPath.set(currentPath)

        val drawPaint: Paint = brushPaint

        // The entry receives the copied path, the brush colour and paintAlpha.
        val entry = EraseDrawPathEntry(
            combinedPath,
            drawPaint.color,
            paintAlpha.toInt()
        )

        // 复用缓存的画笔副本
        var entryPaint: Paint? = brushPaintCopy
        if (entryPaint == null) {
            // 如果缓存为空，创建新的Paint实例
            entryPaint = Paint()
            entryPaint.set(
                brushPaint
            )
            brushPaintCopy = entryPaint
        }
        val clearPaint = Paint()
        clearPaint.set(this.clearPaint)
        // The width is captured at commit, so a later change to the shared Paint cannot alter how
        // this stroke replays.
        entry.strokeSize = entryPaint.strokeWidth
        entry.mOptionType = drawType
        entry.paint = entryPaint
        entry.isUseHardNess = this.useHardness

        if (commit) {
            drawPaths.add(entry)
        }

        currentPath.reset()
        pendingPath.reset() // 同时清空备份路径
        // 路径更新后重绘路径缓存位图
        redrawPathBitmap()

        // 强制重绘最终预览
        postInvalidate()
        // 放开父容器对触摸事件的拦截
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    /**
     * Delay in milliseconds before the long-press runnable fires.
     */
    private val longPressDelay: Long = 100 // 长按检测延迟（毫秒）
    private val longPressAction: LongPressRunnable = LongPressRunnable(this, 1)

    /**
     * The cache stays invalid if there is no pathBitmap yet, which makes drawPaths fall back to
     * replaying the list every frame. Each entry's width is restored before drawing because one
     * Paint may be shared by several entries.
     */
    fun redrawPathBitmap() {
        pathBitmapValid = false
        // 构造一次性重绘列表
        val tmp = ArrayList<EraseDrawPathEntry>()
        for (e in drawPaths) {
            if (e.mOptionType == OptionType.ERASE) tmp.add(e)
        }
        val b = pathBitmap ?: return
        val c = Canvas(b)
        b.eraseColor(Color.TRANSPARENT)
        for (e in tmp) {
            val ss = e.strokeSize
            if (ss > 0) e.paint.strokeWidth = ss
            c.drawPath(e.path, e.paint)
        }
        pathBitmapValid = true
    }

    /**
     * Builds the inverse image matrix only for the image-sized canvas case. imgScale is the length
     * of its second column, the Y scale including any rotation. For an image matrix scaling by
     * 0.5, the inverse has v[4] = 2 and v[1] = 0, so imgScale = 2 and a 75 px stroke is drawn 150
     * px wide.
     */
    internal fun drawPaths(canvas: Canvas, list: ArrayList<EraseDrawPathEntry>, cPath: Path, scalePreviewActive: Boolean) {
        var invert: Matrix? = null
        if (scalePreviewActive) {
            invert = Matrix()
            imageMatrix.invert(invert)
        }
        var imgScale = 1f
        if (invert != null) {
            val v = FloatArray(9)
            invert.getValues(v)
            imgScale = hypot(v[1], v[4])
        }

        // The cache is in view coordinates, so it cannot be used when paths must be mapped into
        // image pixels.
        if (pathBitmapValid && !scalePreviewActive) {
            val pb = pathBitmap
            if (pb != null) canvas.drawBitmap(pb, 0f, 0f, null)
        } else {
            for (e in list) {
                val p = e.paint
                val path = e.path

                val strokeSize = e.strokeSize
                if (strokeSize > 0) {
                    p.strokeWidth = strokeSize
                }
                drawErasePath(canvas, p, path, invert, imgScale)
            }
        }

        // The live stroke is drawn last with brushPaint, on top of the committed ones.
        if (!cPath.isEmpty) {
            drawErasePath(canvas, brushPaint, cPath, invert, imgScale)
        }
    }

    companion object {
        @JvmStatic
        fun drawErasePath(canvas: Canvas, paint: Paint, path: Path, invert: Matrix?, imgScale: Float) {
            var usePath = path

            if (invert != null) {
                val p = Path()
                path.transform(invert, p)
                usePath = p
            }
            val baseSize = paint.strokeWidth
            val hardnessScale = 1.0f // 展示逻辑不改硬度
            val targetSize = baseSize * hardnessScale
            if (imgScale != 1f) {
                paint.strokeWidth = targetSize * imgScale
            } else {
                paint.strokeWidth = targetSize
            }
            canvas.drawPath(usePath, paint)
            paint.strokeWidth = baseSize
            Log.d("xyz_draw", "drawErasePath: " + (targetSize * imgScale))
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Float {
            // 创建dp到px的转换逻辑 / Create a translation logic for dp to px
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
            )
        }
    }

    /**
     * Both corner boxes are squares of side 2 × handleRadius anchored at the top edge.
     */
    private fun updateHitAreas() {
        // right area
        val r = rightHandleArea
        r.left = (width.toFloat()) - handleRadius * 2
        r.top = 0f
        r.right = width.toFloat()
        r.bottom = (handleRadius * 2)

        // left area
        val l = leftHandleArea
        l.left = 0f
        l.top = 0f
        l.right = (handleRadius * 2)
        l.bottom = (handleRadius * 2)
    }

    /**
     * Registers the view as the drawable's callback so the drawable's invalidations reach
     * invalidateDrawable. The bounds use the current size and are refreshed by onLayout.
     */
    fun setFrame(drawable: Drawable) {
        val old = frameDrawable
        this.frameDrawable = drawable
        drawable.setCallback(this)
        old?.setCallback(null)
        drawable.setBounds(0, 0, width, height)
        invalidate()
    }

    /**
     * This overload is the View layout hook, not the frame-drawable setter. The crop matrix is
     * recomputed whenever the view's position or size is set.
     */
    override fun setFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        val changed = super.setFrame(left, top, right, bottom)
        updateCenterCropMatrix()
        return changed
    }

    override fun setImageMatrix(matrix: Matrix?) {
        super.setImageMatrix(matrix)
        updateCenterCropMatrix()
    }

    /**
     * Stroke widths are synced to whichever tool drawType selects at the time of the call. A later
     * setDrawTypeWithInvalidate does not resync them, so the tool should be chosen first. With
     * ERASE at 75 px and smear at 50 px, all three stroke paints become 75 px.
     */
    fun setPaintProperty(property: PaintProperty) {
        strokeEraseWidth = property.strokeEraseWidth
        strokeSmearWidth = property.strokeSmearWidth
        erasePaint.strokeWidth = strokeEraseWidth
        smearPaint.strokeWidth = strokeSmearWidth
        eraseProgress = property.strokeEraseWidthProgress
        smearProgress = property.strokeSmearWidthProgress
        eraseHardness = property.maskEraseHardnessProgress
        smearHardness = property.maskSmearHardnessProgress
        if (eraseHardness < 100) {
            useHardness = true
        }

        // 根据当前绘制类型同步描边宽度
            clearPaint.strokeWidth = if (drawType === OptionType.ERASE) erasePaint.strokeWidth else smearPaint.strokeWidth
            smearColorPaint.strokeWidth = if (drawType === OptionType.ERASE) erasePaint.strokeWidth else smearPaint.strokeWidth
            brushPaint.strokeWidth = if (drawType === OptionType.ERASE) erasePaint.strokeWidth else smearPaint.strokeWidth

        // Creating a BlurMaskFilter is wrapped in try/catch, so a failure is logged and the rest
        // of the update still runs.
        try {
            // Mask模糊强度固定为0%
            blurRadius = if (drawType === OptionType.ERASE) erasePaint.getStrokeWidth() * 0f else smearPaint.getStrokeWidth() * 0f
            if (blurRadius == 0f) {
                // Mask模糊强度为0%，不应用模糊
                clearPaint.setMaskFilter(null)
                brushPaint.setMaskFilter(null)
                smearColorPaint.setMaskFilter(null)
            } else {
                // Mask模糊强度不为0%，应用NORMAL模糊以实现渐变效果
                clearPaint.setMaskFilter(BlurMaskFilter(blurRadius / blurDivisor, BlurMaskFilter.Blur.NORMAL))
                brushPaint.setMaskFilter(BlurMaskFilter(blurRadius / blurDivisor, BlurMaskFilter.Blur.NORMAL))
                smearColorPaint.setMaskFilter(BlurMaskFilter(blurRadius / blurDivisor, BlurMaskFilter.Blur.NORMAL))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // 画笔属性变化后重新生成画笔副本
        brushPaintCopy = null

        postInvalidate()
    }

    fun setLeft(left: Boolean) {
        this.leftSide = left
    }

    /**
     * Only the var fields are read or written by this view; the val ratio and radius fields keep
     * their defaults here.
     */
    data class PaintProperty(
        /**
         * 擦除画笔宽度
         */
        var strokeEraseWidth: Float = 0f,

        /**
         * 污渍画笔宽度
         */
        var strokeSmearWidth: Float = 0f,

        /**
         * 擦除画笔硬度比率
         */
        val eraseHardnessRatio: Float = 0f,

        /**
         * 污渍画笔硬度比率
         */
        val smearHardnessRatio: Float = 0f,

        /**
         * 遮罩擦除半径
         */
        val maskEraseRadius: Float = 0f,

        /**
         * 遮罩污渍半径
         */
        val maskSmearRadius: Float = 0f,

        /**
         * 遮罩擦除硬度进度
         */
        var maskEraseHardnessProgress: Int = 100,

        /**
         * 遮罩污渍硬度进度
         */
        var maskSmearHardnessProgress: Int = 100,

        /**
         * 擦除画笔宽度进度
         */
        var strokeEraseWidthProgress: Int = 50,

        /**
         * 污渍画笔宽度进度
         */
        var strokeSmearWidthProgress: Int = 50
    )
}
