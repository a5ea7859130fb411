/*
 * Wraps an EraseImageView as a movable sticker and turns its bitmap and erase strokes into output
 * bitmaps. createContentView builds the erase view and a new ImageHolder and hands that holder to
 * the view as its frame, so sticker and view read the same image data. Until that runs, dataHolder
 * is null and the data setters and getters here do nothing or fall back to defaults. Saved state
 * carries the data as JSON and restore rebuilds the visible rect from it. getEraserBitmap and
 * getEraserBitmapWithAlpha cut the ERASE strokes out of the bitmap in two different ways, and
 * cloneView copies data, bitmap and stroke list into a new sticker.
 */
package app.erase

import app.sticker.TouchListener
import app.sticker2.ImageHolder
import app.sticker2.ImageSavedState
import app.sticker2.StickerContainer
import app.stickerview.StickerView
import me.selnotec.imaging.core.IMGImageData
import me.selnotec.imaging.view.image.erase.EraseDrawPathEntry
import me.selnotec.imaging.core.DrawType as OptionType

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Parcelable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class EraserStickerView(context: Context) : StickerView(context), TouchListener {
    /**
     * Set only in createContentView, where the same holder also becomes the erase view's frame.
     */
    var dataHolder: ImageHolder? = null
    /**
     * Source image: restore attaches it to the parsed data, and cloneView uses it when the data
     * has no currentBitmap.
     */
    var bitmap: Bitmap? = null
    // 背景内容View
    var eraseView : EraseImageView? = null

    /**
     * toList returns a snapshot, so later strokes do not change the returned list; an empty list
     * comes back when there is no erase view or its list is null.
     */
    fun getAllEraserPaths(): List<EraseDrawPathEntry> {
        val allPaths = eraseView?.getDrawPathList()
        if (allPaths != null) {
            return allPaths.toList()
        } else {
            return emptyList()
        }
    }

    /**
     * Minimum size of 1, read through getSuggestedMinimumWidth/Height and converted with dp2px in
     * applyScale; the JVM getter names are set explicitly.
     */
    @get:JvmName("getMinWidthValue") val minWidth = 1
    @get:JvmName("getMinHeightValue") val minHeight = 1

    override fun initView(context: Context?) {
        super.initView(context)
        // This sticker shows no right-side center handle, though setOperationIconTransparent still
        // sets its alpha and enabled state.
        this.rightSideCenterView.visibility = View.GONE
    }

    private fun getImgImageData(): IMGImageData? {
        return this.dataHolder?.data
    }

    override fun setImgData(imgData: IMGImageData) {
        this.dataHolder?.data = imgData
    }

    /**
     * 保存视图状态
     */
    override fun onSaveInstanceState(): Parcelable {
        // The cast requires the superclass state to be an ImageSavedState. The index is the
        // position among the parent's children, or 0 when the parent is not a ViewGroup.
        val result: ImageSavedState = super.onSaveInstanceState() as ImageSavedState
        result.text = this.getImgImageData()?.toJsonString()
        result.index = if (this.parent is ViewGroup) (this.parent as ViewGroup).indexOfChild(this) else 0
        return result
    }

    /**
     * 恢复视图状态
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
        if (state is ImageSavedState) {
            val imgData: IMGImageData? = IMGImageData.parseJson(state.text.toString())
            // The bitmap is not part of the JSON, so the bitmap held by this view is attached
            // again.
            imgData?.currentBitmap = this.bitmap
            this.dataHolder?.data = imgData

            // 确保 rect 被反序列化
            val rect = RectF(
                imgData?.visibleRectLeft ?: 0f,
                imgData?.visibleRectTop ?: 0f,
                0f,
                0f
            )
            // The rect is built from left/top plus width/height; left 10, top 20, width 100,
            // height 50 gives (10, 20, 110, 70), and missing data gives an empty rect at the
            // origin.
            rect.right = rect.left + (imgData?.visibleRectWidth ?: 0f)
            rect.bottom = rect.top + (imgData?.visibleRectHeight ?: 0f)
            imgData?.visibleRect = rect
            this.isStable = imgData?.isStable ?: false
            // The content view is resized to the restored rect, 100x50 in the example above.
            val childView = this.getRealContentView()
            if (childView != null) {
                val lp = childView.layoutParams
                lp.width = rect.width().toInt()
                lp.height = rect.height().toInt()
                childView.layoutParams = lp
            }
        }
    }

    override fun canRotate(): Boolean {
        return true
    }

    /**
     * 创建主要内容视图
     */
    override fun createContentView(context: Context): View {
        // Each call makes a new ImageHolder, which replaces any earlier data in dataHolder.
        this.eraseView = EraseImageView(context).apply {
            this.id = View.generateViewId()
            this.showCircle = false
            this@EraserStickerView.dataHolder = ImageHolder()
            this@apply.frame = this@EraserStickerView.dataHolder
        }
        return this.eraseView as EraseImageView
    }

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        val size = StickerContainer.defaultLayoutSize
        return ViewGroup.LayoutParams(size, size)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The superclass gets the event first. When it does not consume it, onTouchEvent2 runs
        // unless mStableMode is 1, and false is still returned.
        return if (super.onTouchEvent(event)) {
            true
        } else {
            if (this.mStableMode != 1) {
                onTouchEvent2(event)
            }
            false
        }
    }

    /**
     * Left empty, so the call from onTouchEvent has no effect for this sticker.
     */
    override fun onTouchEvent2(event: MotionEvent) {
    }

    override fun supportsFlip(): Boolean {
        return true
    }

    fun setScaleType(scaleType: ImageView.ScaleType) {
        this.eraseView?.scaleType = scaleType
    }

    override fun measureWidth(widthMeasureSpec: Int): Int {
        // Returns an AT_MOST spec. With an erase view, getChildMeasureSpec resolves its layout
        // width against the parent's spec: a fixed width of 300 gives 300 even if the parent
        // offers 500, while MATCH_PARENT or WRAP_CONTENT under a bounded parent gives the parent's
        // size.
        return if (this.eraseView == null) MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST) else MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(getChildMeasureSpec(widthMeasureSpec, 0, this.eraseView!!.layoutParams.width)), MeasureSpec.AT_MOST)
    }

    /**
     * Same rule as measureWidth, using the erase view's layout height.
     */
    override fun measureHeight(heightMeasureSpec: Int): Int {
        return if (this.eraseView == null) MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST) else MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(getChildMeasureSpec(heightMeasureSpec, 0, this.eraseView!!.layoutParams.height)), MeasureSpec.AT_MOST)
    }

    override fun setPerspective(p: Boolean) {
        this.eraseView?.setPerspectiveMode(p)
    }

    override fun attachToStickerHelper(imgStickerView: StickerContainer) {
        // The container argument is not used; only this view is attached to mStickerHelper.
        mStickerHelper.attach(this)
    }

    fun getImage(): Bitmap? {
        return this.bitmap
    }

    public override fun getContentChildScaleX(): Float {

        return this.eraseView?.scaleX ?: 1f
    }

    override fun setContentChildScaleX(f: Float) {
        // Unlike the getter, which falls back to 1, this throws when there is no erase view.
        this.eraseView!!.scaleX = f
    }

    fun getRectF(): RectF? {
        return this.dataHolder?.data?.visibleRect
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the erase view's bitmap, with the ERASE strokes
     * cut out. It returns null when there is no view or no bitmap.
     */
    fun getEraserBitmap(): Bitmap? {
        var returnBitmap: Bitmap? = null
        val eraseView = this.eraseView
        if (eraseView != null) {
            var bitmap = eraseView.bitmap

            if (bitmap != null) {
                returnBitmap = Bitmap.createBitmap(
                    bitmap.width,
                    bitmap.height,
                    Bitmap.Config.ARGB_8888
                )
                returnBitmap?.let {
                    val canvas = Canvas(it)
                    // 硬件加速bitmap 不支持像素操作
                    if (bitmap.config == Bitmap.Config.HARDWARE) {
                        // A software Canvas cannot draw a HARDWARE bitmap, so a mutable ARGB_8888
                        // copy is drawn instead.
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                    }

                    // Only ERASE entries count; other stroke types do not change the output.
                    val drawPaths = eraseView.drawPaths
                        .filter { it.mOptionType == OptionType.ERASE }
                    val pendingPath = eraseView.currentPath

                    // With no finished strokes and an empty in-progress path, the result is a
                    // plain copy of the source.
                    if (pendingPath.isEmpty && drawPaths.isEmpty()) {
                        Log.d("EraseDebug", "buildEffectedBitmap ---7")
                        canvas.drawBitmap(bitmap, 0f, 0f, null)
                        Log.d("EraseDebug", "buildEffectedBitmap ---8")
                    } else {
                        Log.d("EraseDebug", "buildEffectedBitmap ---5")
                        //利用mosaicBitmap 覆盖到bitmap 第一层
                        val mosaicBmp = it.copy(Bitmap.Config.ARGB_8888, true)
                        val mosaicCanvas = Canvas(mosaicBmp)
                        // 先绘制擦除路径
                        eraseView.drawPaths(mosaicCanvas, ArrayList(drawPaths), pendingPath, true)
                        val paint = Paint()
                        canvas.drawBitmap(bitmap, 0f, 0f, paint)
                        // 设置覆盖模式
                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                        // DST_OUT scales the source's alpha by one minus the stroke layer's alpha.
                        // A fully opaque stroke pixel clears the pixel, a stroke alpha of 128
                        // leaves about half, and untouched pixels are kept.
                        canvas.drawBitmap(mosaicBmp, 0f, 0f, paint)
                        paint.xfermode = null
                        Log.d("EraseDebug", "buildEffectedBitmap ---6" )
                    }

                }
            }

        }
        return returnBitmap
    }

    fun setEraseAlpha(progress: Int) {
        eraseView?.setEraseAlpha(progress)
    }

    /**
     * Draws the ERASE strokes into an ALPHA_8 mask the size of the erase view, scales the mask to
     * the bitmap's size, and composites the bitmap with SRC_OUT at the view's paintAlpha.
     * createBitmap throws unless the view's width and height are positive.
     */
    fun getEraserBitmapWithAlpha(): Bitmap? {
        val eraseView = eraseView ?: return null
        val bitmap = eraseView.bitmap

        val list = eraseView.drawPaths

        // 创建一个与 eraseView 尺寸相同的 alpha 位图
        val alphaMask = Bitmap.createBitmap(eraseView.width, eraseView.height, Bitmap.Config.ALPHA_8)
        try {
            val canvas = Canvas(alphaMask)
            var drawPaths = list
                .filter { it.mOptionType == OptionType.ERASE }
            drawPaths.forEach {
                // Each entry's paint gets its strokeSize before drawing, so the entry's paint
                // object itself is changed.
                it.paint.setStrokeWidth(it.strokeSize)
                canvas.drawPath(it.getPath(), it.paint)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Checked only after the mask is drawn; a null bitmap gives null.
        if (bitmap == null) {
            return null
        }
        val dstWidth = bitmap.width
        val dstHeight = bitmap.height
        val maskbBmp =
            if (alphaMask != null) {
                Bitmap.createBitmap(dstWidth, dstHeight, alphaMask.config) // 配置可以是 ALPHA_8
            } else {
                null
            }
        if (maskbBmp != null) {
            // The mask is in view coordinates and is stretched to the bitmap. A 540x960 view over
            // a 1080x1920 bitmap gives a scale of 2 on both axes.
            val scaleX = dstWidth.toFloat() / alphaMask!!.width
            val scaleY = dstHeight.toFloat() / alphaMask!!.height
            val matrix = Matrix().apply {
                setScale(scaleX, scaleY)
            }

            val dstCanvas = Canvas(maskbBmp)
            dstCanvas.drawBitmap(alphaMask!!, matrix, null)
        }



        // maskbBmp is created with the bitmap's width and height, so the size check below compares
        // equal values.
        if (maskbBmp != null) {
            // 确保 maskbBmp 和 bitmap 尺寸一致
            if (bitmap.width != maskbBmp.width || bitmap.height != maskbBmp.height) {
                // 尺寸不一致，需要做处理（如缩放），这里简单返回原图像
                return eraseView.bitmap
            }

            // 创建结果 Bitmap
            // 硬件加速bitmap 不支持像素操作
            val srcBitmap = if (bitmap.config == Bitmap.Config.HARDWARE) bitmap.copy(Bitmap.Config.ARGB_8888, true) else bitmap
            // The result takes the config of the bitmap actually drawn, which is ARGB_8888 when a
            // HARDWARE bitmap was copied.
            val resultBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, srcBitmap.config)
            // 创建画布
            val resultCanvas = Canvas(resultBitmap)
            // 创建画笔
            val paint = Paint()
            // 先绘制蒙版
            resultCanvas.drawBitmap(maskbBmp, 0f, 0f, paint)


            // 使用 SRC_OUT 模式，去除 maskbBmp 中不透明区域对应的像素
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
            // SRC_OUT keeps source alpha times (1 minus mask alpha), and the paint alpha scales
            // the source first. Stroke pixels drop out, and untouched pixels keep paintAlpha/255
            // of their opacity, so 128 leaves them about half transparent.
            paint.setAlpha(eraseView.paintAlpha)

            resultCanvas.drawBitmap(srcBitmap, 0f, 0f, paint)
            paint.xfermode = null

            return resultBitmap
        }

        // maskbBmp 为空，返回 null
        return null
    }


    fun setStrokeColor(color: Int){
        // The color goes into the shared data, and invalidate makes the erase view redraw.
        this.getImgImageData()?.strokeColor = color
        this.eraseView?.invalidate()

    }

    fun setImageDataBitmapAlpha(alpha: Int){
        // Only stores the value; unlike setStrokeColor, it does not invalidate.
        this.getImgImageData()?.imgAlpha = alpha
    }

    fun setEraseCallback(callback: EraseImageView.EraseCallback) {
        eraseView?.setEraseCallback(callback)
    }

    override fun setOperationIconTransparent(isTransparent:Boolean) {
        // All six handle views get the alpha, but only four are disabled; rightBottomView and
        // rightBottomTouchView stay enabled when transparent.
        val alpha = if (isTransparent) 0f else 1f
        this.rightBottomView.alpha = alpha
        this.rightBottomTouchView.alpha = alpha
        this.rightSideCenterView.alpha = alpha
        this.leftBottomView.alpha = alpha
        this.rightTopView.alpha = alpha
        this.leftTopView.alpha = alpha

        this.leftBottomView.isEnabled = !isTransparent
        this.rightTopView.isEnabled = !isTransparent
        this.leftTopView.isEnabled = !isTransparent
        this.rightSideCenterView.isEnabled = !isTransparent
    }

    /**
     * 获取图片数据
     */
    override fun getImgData(): IMGImageData {
        // Without data, a new IMGImageData is returned each call, and changes made to it are not
        // stored in dataHolder.
        if (this.dataHolder != null) {
            val imgData = this.dataHolder!!.data
            if (imgData != null) {
                return imgData
            }
        }

        return IMGImageData()
    }

    /**
     * 获取最小高度
     */
    override fun getSuggestedMinimumHeight(): Int {
        return this.minHeight
    }

    /**
     * 获取最小宽度
     */
    override fun getSuggestedMinimumWidth(): Int {
        return this.minWidth
    }

    override fun getRealContentView(): View? {
        return this.eraseView
    }

    override fun getLeftOffset(): Float {
        return 0f
    }

    override fun getTopOffset(): Float {
        return 0f
    }

    override fun isCanvasReady(): Boolean {
        // True when there is no erase view or when it reports longPressPending.
        return this.eraseView == null || this.eraseView!!.longPressPending
    }

    override fun getImageView(): ImageView? {
        return this.eraseView
    }

    override fun getBeforeCopyViewId(): Long {
        // Without data, the current time in milliseconds is returned.
        return this.getImgImageData()?.viewId ?: System.currentTimeMillis()
    }

    override fun getIMGImageData(): IMGImageData? {
        return this.getImgImageData()
    }

    fun getViewId():Long {
        // Uses the id generated in createContentView, or 0 when there is no erase view.
        return this.eraseView?.id?.toLong() ?: 0L
    }

    /**
     * Rejects non-positive factors, an unchanged scale, a zero scaled measured size, and a scaled
     * rect at or below 1dp in either direction. A 200x100 view at 0.5 passes the early checks, and
     * getScaledRect must then exceed dp2px(1) in both width and height before updateScale runs.
     */
    override fun applyScale(scaleX: Float, scaleY: Float): Boolean {
        if (scaleX <= 0.0f || scaleY <= 0.0f) {
            return false
        }

        if (this.mScaleX == scaleX && this.mScaleY == scaleY) {
            // 缩放比例未改变
            return false
        }

        val scaleWidth = this.measuredWidth * scaleX
        val scaleHeight = this.measuredHeight * scaleY
        if (scaleWidth <= 0 || scaleHeight <= 0) {
            return false
        }

        // 最小大小
        val currentRect = getScaledRect(scaleX, scaleY)
        if (currentRect.width() <= StickerContainer.dp2px(mContext, this.suggestedMinimumWidth)) {
            return false
        }

        if (currentRect.height() <= StickerContainer.dp2px(mContext, this.suggestedMinimumHeight)) {
            return false
        }

        updateScale(scaleX, scaleY)
        return true
    }


    override fun getAnchorScaleType(): ImageView.ScaleType {
        return ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Builds a new sticker from a copy of the data made without its bitmap, then attaches a bitmap
     * and the stroke list to the copy.
     */
    override fun cloneView(context: Context): StickerView? {
        val view = EraserStickerView(context)
        val newData = this.getImgImageData()?.cloneDataExcludeBitmap()
        // 优先使用数据对象中的bitmap
        newData?.currentBitmap = this.getImgImageData()?.currentBitmap ?: this.bitmap
        // A fresh time-based id sets the copy apart from its source in getBeforeCopyViewId.
        newData?.viewId = System.currentTimeMillis()
        view.dataHolder?.data = newData
        newData?.let {
            val bitmap = it.currentBitmap
            if (bitmap != null) {
                // Without a stored rect, the whole bitmap is visible; an 800x600 bitmap gives (0,
                // 0, 800, 600).
                val visibleRect = it.visibleRect ?: RectF(
                    0f,
                    0f,
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                )
                view.bitmap = bitmap
                view.eraseView?.setImageBitmap(bitmap)
                view.getImgImageData()?.let {
                    it.currentBitmap = bitmap
                    view.bitmap = bitmap
                    view.getImgImageData()?.currentBitmap = bitmap
                    it.visibleRect = visibleRect
                    view.dataHolder?.invalidateSelf()
                }
            }
        }

        view.eraseView?.let {
            val alpha: Int = newData?.imgAlpha ?:255
            val paths: List<EraseDrawPathEntry> = newData?.getEraseDrawPathList() ?: emptyList()
            val oldPaths = it.drawPaths
            // The new view's list is replaced in place by the copied paths, and redrawPathBitmap
            // rebuilds the drawn strokes; an exception is printed and the clone is still returned.
            try {
                oldPaths.clear()
                oldPaths.addAll(paths)
                it.redrawPathBitmap()
                it.invalidate()
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        view.eraseView?.invalidate()
        return view
    }
}
