/*
 * Shows two images split by a vertical divider, each drawn through its own TileManager, which
 * decodes regions of the file at a sample size chosen per zoom level. Pinch and drag gestures are
 * applied to both managers so the two images stay aligned. Below full strength, one side is drawn
 * as the other image with its own image laid over it at partial alpha, and
 * getEnhanceStrengthResult renders the same blend from the full files. setImages either drops the
 * current managers so onDraw rebuilds them lazily, or loads pending managers that
 * commitPendingImages swaps in later, optionally carrying the current zoom over. Rounded text
 * labels are drawn in the top corners of each side.
 */
package ui.compare

import app.ui.callbacks.CompareViewCallback
import app.iap2.CompareViewCallbackRight
import app.device.ScreenUtils
import ai.photo.enhancer.photoclear.RPhotoCompareView
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.content.res.ResourcesCompat
import photo.tile.Tile
import photo.tile.TileListener
import photo.tile.TileManager
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class ImageCompareView : View, TileListener, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {
    /**
     * Runs on the main thread, and loadTile launches tile decodes on IO from it. The supervisor
     * job keeps one failed decode from cancelling the others, and onDetachedFromWindow cancels the
     * whole scope.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Fraction of the view width where the divider sits, kept in 0..1 by setCompareLinePercent.
     * For example, 0.25 on a 1000 px view puts the line at x = 250.
     */
    private var compareLinePercent = 0.5f 
    var enhanceStrength = 1f
        set(value) {
            val next = value.coerceIn(0f, 1f)
            // While new images are loading the strength is applied after they are swapped in
            if (pendingLeftImage != null || pendingRightImage != null) pendingStrength = next
            else { field = next; postInvalidate() }
        }

    /**
     * Each flag hides its side's label and suppresses the black fill in onDraw. In the code here
     * they do not change which tiles are drawn.
     */
    private var justShowLeft = false
    private var justShowRight = false
    private val blendPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Also read by getEnhanceStrengthResult, so the exported blend comes from these files rather
     * than from the tile managers.
     */
    private var leftImageFile: File? = null
    private var rightImageFile: File? = null

    private var leftImage: TileManager? = null
    private var rightImage: TileManager? = null

    /**
     * Managers loading for a swap while leftImage/rightImage stay on screen; the ready flags start
     * false for each new load.
     */
    private var pendingLeftImage: TileManager? = null
    private var pendingRightImage: TileManager? = null
    private var pendingLeftReady = false
    private var pendingRightReady = false
    /**
     * When true, commitPendingImages transfers the old zoom and pan to the new managers instead of
     * using their own fitted matrix.
     */
    private var keepZoomOnSwitch = false
    /**
     * Non-null only while a swap is loading; it is applied and cleared on commit, or immediately
     * when setImages takes the reset path.
     */
    private var pendingStrength: Float? = null

    private val labelMargin = ScreenUtils.dpToPx(context, 10f)
    private val labelHeight = ScreenUtils.dpToPx(context, 34f)
    /**
     * Placeholders until setImages measures the label text.
     */
    private var leftLabelWidth = ScreenUtils.dpToPx(context, 63f)
    private var rightLabelWidth = ScreenUtils.dpToPx(context, 63f)
    private var leftText: String? = null
    private var rightText: String? = null

    private val labelBgPaint = Paint().apply {
        isAntiAlias = true
        color = Color.BLACK
        style = Paint.Style.FILL
    }
    private val labelTextPaint = TextPaint().apply {
        isAntiAlias = true
        this.color = Color.WHITE
        textSize = context.resources.getDimension(2131165560)
        // Falls back to the default bold face if loading the font resource throws.
        typeface = try {
            ResourcesCompat.getFont(context, 2131296261)
        } catch (e: Exception) {
            e.printStackTrace()
            Typeface.DEFAULT_BOLD
        }
    }

    /**
     * Under RTL this and getBeforeBtnBGColor return each other's colour. That swaps the label
     * backgrounds between sides, matching the way drawSide swaps which side gets the blend.
     */
    private fun getAfterBtnBGColor(): Int = Color.parseColor(
        if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL) "#66000000" else "#CC000000"
    )

    private fun getBeforeBtnBGColor(): Int = Color.parseColor(
        if (TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL) "#CC000000" else "#66000000"
    )

    /**
     * The paint is only created the first time onDraw needs the black fill.
     */
    private val blackBgLazy = lazy { Paint().apply { color = Color.BLACK } }
    private val blackBgPaint: Paint get() = blackBgLazy.value

    /** Left image loading for a swap; null when none is pending. */
    val tileSource: TileManager?
        get() = pendingLeftImage

    /** Set once the pending left image has its first tile. */
    var tileReady: Boolean
        get() = pendingLeftReady
        set(value) {
            pendingLeftReady = value
        }

    /** Whether the pending right image already has its first tile. */
    val attached: Boolean
        get() = pendingRightReady

    /**
     * Right-hand counterpart of tileSource.
     */
    val rightTileSource: TileManager?
        get() = pendingRightImage

    /**
     * Right-hand counterpart of tileReady, settable so the pending right load can be marked ready
     * from outside the view.
     */
    var rightTileReady: Boolean
        get() = pendingRightReady
        set(value) {
            pendingRightReady = value
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, 0)

    private fun drawRightLabel(canvas: Canvas, commands: Rect) {
        if (!rightText.isNullOrEmpty() && !justShowRight) {
            // Right-aligned inside the given rect: its right edge sits labelMargin in from
            // commands.right.
            val x = commands.right - rightLabelWidth - labelMargin
            drawLabel(canvas, RectF(x.toFloat(), labelMargin.toFloat(), (rightLabelWidth + x).toFloat(), (labelHeight + labelMargin).toFloat()), rightText, getAfterBtnBGColor())
        }
    }

    private fun drawLeftLabel(canvas: Canvas) {
        if (!leftText.isNullOrEmpty() && !justShowLeft) {
            drawLabel(canvas, RectF(labelMargin.toFloat(), labelMargin.toFloat(), (leftLabelWidth + labelMargin).toFloat(), (labelHeight + labelMargin).toFloat()), leftText, getBeforeBtnBGColor())
        }
    }

    /**
     * The corner radius is half the rect height, giving a pill shape. The text is centred by
     * translating to the rect centre, shifting left by half its measured width, and lowering the
     * baseline by half of |ascent + descent|.
     */
    private fun drawLabel(canvas: Canvas, rectF: RectF, text: String?, bgColor: Int) {
        val str = text ?: return
        labelBgPaint.color = bgColor
        canvas.drawRoundRect(rectF, rectF.height() / 2, rectF.height() / 2, labelBgPaint)

        val centerX = rectF.centerX()
        val centerY = rectF.centerY()
        // The restore runs in finally, so the translation never leaks into later drawing even if
        // drawText throws.
        val position = canvas.save()
        canvas.translate(centerX, centerY)

        val textPaint = labelTextPaint
        try {
            canvas.drawText(str, -textPaint.measureText(str) / 2, Math.abs(textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        } finally {
            canvas.restoreToCount(position)
        }
    }

    /**
     * The events flag is true for the left region. In LTR the blend applies on the right region
     * (events false); in RTL it applies on the left, and primary/secondary are swapped there.
     */
    private fun drawSide(canvas: Canvas, commands: Rect, events: Boolean) {
        val isRTL = TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL
        val shouldShowPrimary = if (!isRTL) !events else events

        // At strength 1, or on the other side, only that region's own image is drawn. Otherwise
        // the opposite image is drawn opaque and this side's image goes over it at alpha strength
        // × 255; for example, 0.4 gives alpha 102.
        if (shouldShowPrimary && enhanceStrength < 1f) {
            val primary = if (isRTL) rightImage else leftImage
            val secondary = if (isRTL) leftImage else rightImage
            primary?.drawTiles(canvas, commands, null)
            blendPaint.alpha = (enhanceStrength * 0xFF).toInt()
            secondary?.drawTiles(canvas, commands, blendPaint)
        } else {
             val managerToDraw = if (events) leftImage else rightImage
             managerToDraw?.drawTiles(canvas, commands, null)
        }
    }

    /**
     * This is the listener for managers built in onDraw, so each decoded tile triggers a redraw.
     */
    final override fun onTileLoaded() {
        this.invalidate()
    }

    /**
     * Builds the tile pyramid for one file and starts decoding the single coarsest tile. It must
     * run after layout: tile size and the centring matrix come from the current width and height.
     */
    fun loadTile(parent: CoroutineScope, imageFile: File, listener: TileListener): TileManager {
        val tileManager = TileManager(parent, imageFile, listener)
        val vw = width
        val vh = height
        tileManager.viewWidth = vw
        tileManager.viewHeight = vh
        tileManager.regionDecoder = BitmapRegionDecoder.newInstance(imageFile.path, false)
        tileManager.imageWidth = tileManager.regionDecoder?.width ?: 0
        tileManager.imageHeight = tileManager.regionDecoder?.height ?: 0
        // The largest sample size used at scale 1. Levels are built for v = 1, 2, 4 … up to it.
        tileManager.maxSampleSize = tileManager.sampleSizeFor(1f)
        
        val maxView = if (tileManager.viewWidth > tileManager.viewHeight) tileManager.viewWidth else tileManager.viewHeight
        // A third of the longer view side. For a 1080×1920 view each tile covers 640 px of sampled
        // image.
        val tileSize = maxView / 3
        // One tile grid per power-of-two sample size; the level equal to the max sample size is a single tile
        var v = 1
        // If maxSampleSize is not a power of two, v skips past it, so nothing is stored under
        // maxSampleSize and the first-tile block below does nothing.
        while (v <= tileManager.maxSampleSize) {
             val levelTiles = arrayListOf<Tile>()
            if (v == tileManager.maxSampleSize) {
                val baseTile = Tile().apply {
                    sampleSize = v
                    region = Rect(0, 0, tileManager.imageWidth, tileManager.imageHeight)
                }
                levelTiles.add(baseTile)
            } else {
                // Rounding x + 0.5 yields floor(x) + 1, which is never below the ceiling. For a
                // 4000×3000 image at v = 1 with 640 px tiles: 6.25 → 7 columns and 4.69 → 5 rows.
                // The last column spans 3840..4000 and the last row 2560..3000.
                val numOfHorizontalTiles = ((tileManager.imageWidth * 1.0f / v / tileSize) + 0.5f).roundToInt()
                val numOfVerticalTiles = ((tileManager.imageHeight * 1.0f / v / tileSize) + 0.5f).roundToInt()
                val regionSize = tileSize * v

                for (col in 0 until numOfHorizontalTiles) {
                    for (row in 0 until numOfVerticalTiles) {
                        val tile = Tile().apply {
                            index = levelTiles.size
                            sampleSize = v
                            val right = if ((col + 1) * regionSize > tileManager.imageWidth) tileManager.imageWidth else (col + 1) * regionSize
                            val bottom = if ((row + 1) * regionSize > tileManager.imageHeight) tileManager.imageHeight else (row + 1) * regionSize
                            region = Rect(col * regionSize, row * regionSize, right, bottom)
                        }
                        // When the ratio is a whole number the extra column or row has zero width
                        // or height and is dropped. Index is the list position, so the indices
                        // stay contiguous.
                        if (!tile.region.isEmpty) levelTiles.add(tile)
                    }
                }
            }
            tileManager.tileCache[v] = levelTiles
            // Stops after storing the single-tile level so v is never doubled past it.
            if (v == tileManager.maxSampleSize) break
            v *= 2
        }
        
        tileManager.tileCache[tileManager.maxSampleSize]?.let { tileList ->
            tileList.firstOrNull()?.let { tile ->
                tile.loading = true
                // Marked loading before the launch so the same tile is not queued again while the
                // IO decode runs.
                parent.launch(Dispatchers.IO) { tileManager.decodeTile(tile) }
                
                val scale = tileManager.computeFitScale()
                // Fit-inside scale: the smaller of the two view/image ratios. For a 1080×1920 view
                // and a 4000×3000 image this is min(0.27, 0.64) = 0.27, and maxScale becomes 1.35.
                // A zero image dimension falls back to 1.
                val minScale = if (tileManager.imageWidth == 0 || tileManager.imageHeight == 0) 1f
                else (tileManager.viewWidth * 1.0f / tileManager.imageWidth).coerceAtMost(tileManager.viewHeight * 1.0f / tileManager.imageHeight)
                tileManager.minScale = minScale
                
                val scaledWidth = (tileManager.imageWidth * scale).roundToInt()
                val scaledHeight = (tileManager.imageHeight * scale).roundToInt()
                
                // Scale about the origin, then centre. At scale 0.27 the image becomes 1080×810
                // and is shifted by (0, 555) in a 1080×1920 view.
                tileManager.matrix.postScale(scale, scale, 0f, 0f)
                tileManager.matrix.postTranslate((vw - scaledWidth) / 2f, (vh - scaledHeight) / 2f)
                tileManager.initialMatrix = Matrix(tileManager.matrix)
                tileManager.maxScale = tileManager.minScale * 5f
            }
        }
        return tileManager
    }

    /**
     * Returns null when strength is 1 or more, a file is missing, or decoding or allocation fails;
     * decoded inputs are recycled on each exit. The caller owns the returned bitmap.
     */
    fun getEnhanceStrengthResult(): Bitmap? {
        if (enhanceStrength >= 1f) return null

        val isRTL = TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales.get(0)) == View.LAYOUT_DIRECTION_RTL
        // The same side choice as drawSide: the right file in LTR and the left file in RTL is the
        // one laid over the other.
        val firstFile = if (isRTL) leftImageFile else rightImageFile
        if (firstFile == null) return null
        val secondFile = if (isRTL) rightImageFile else leftImageFile
        if (secondFile == null) return null

        val blendRatio = enhanceStrength
        val firstBitmap = try { BitmapFactory.decodeFile(firstFile.path) } catch (t: Throwable) { t.printStackTrace(); null }
        if (firstBitmap == null) return null

        val secondBitmap = try { BitmapFactory.decodeFile(secondFile.path) } catch (t: Throwable) { t.printStackTrace(); firstBitmap.recycle(); null }
        if (secondBitmap == null) { firstBitmap.recycle(); return null }

        var outBitmap: Bitmap? = null
        try {
            outBitmap = Bitmap.createBitmap(firstBitmap.width, firstBitmap.height, Bitmap.Config.ARGB_8888)
        } catch (t: Throwable) {
            t.printStackTrace(); firstBitmap.recycle(); secondBitmap.recycle(); return null
        }
        
        val canvas = Canvas(outBitmap!!)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isFilterBitmap = true

        // The under-image is scaled by the width ratio so it matches the output width.
        val scaleX = firstBitmap.width.toFloat() / secondBitmap.width
        val matrix = Matrix().apply { preScale(scaleX, scaleX) }

        // With ratio r, the under-image is drawn at alpha (1 − r) × 255 and the top image is added
        // at r × 255. For r = 0.4 that is 153 and 102.
        paint.alpha = ((1f - blendRatio) * 0xFF).toInt()
        canvas.drawBitmap(secondBitmap, matrix, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
        paint.alpha = (blendRatio * 0xFF).toInt()
        canvas.drawBitmap(firstBitmap, 0f, 0f, paint)
        paint.xfermode = null

        secondBitmap.recycle(); firstBitmap.recycle()
        return outBitmap
    }

    fun getKeepZoomOnSwitch(): Boolean = keepZoomOnSwitch

    /**
     * Pending state is cleared first, so a call during an unfinished swap discards the earlier
     * pending managers.
     */
    fun setImages(leftImageFile: File, rightImageFile: File, leftText: String, rightText: String) {
        this.leftImageFile = leftImageFile
        this.rightImageFile = rightImageFile
        pendingLeftImage = null; pendingRightImage = null
        pendingLeftReady = false; pendingRightReady = false

        // The swap path is only taken once both images are showing and the view has a size.
        // Otherwise onDraw rebuilds both managers on its next pass.
        if (leftImage != null && rightImage != null && width != 0 && height != 0) {
            // The cast requires this view to be an RPhotoCompareView whenever the swap path runs.
            val view = this as RPhotoCompareView
            val left = CompareViewCallback(view)
            val right = CompareViewCallbackRight(view)
            pendingLeftImage = loadTile(coroutineScope, leftImageFile, left)
            pendingRightImage = loadTile(coroutineScope, rightImageFile, right)
        } else {
            leftImage = null; rightImage = null
            // No load is pending on this path, so a strength deferred by the setter is applied
            // now.
            pendingStrength?.let { strength -> pendingStrength = null; enhanceStrength = strength }
            postInvalidate()
        }

        // Label width is the measured text width plus 28 dp of padding.
        val extraSize = ScreenUtils.dpToPx(context, 28f)
        val bounds = Rect()
        labelTextPaint.getTextBounds(leftText, 0, leftText.length, bounds)
        leftLabelWidth = bounds.width() + extraSize
        labelTextPaint.getTextBounds(rightText, 0, rightText.length, bounds)
        rightLabelWidth = bounds.width() + extraSize
        this.leftText = leftText; this.rightText = rightText
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try { coroutineScope.cancel() } catch (t: Throwable) { t.printStackTrace() }
    }

    /**
     * Returning true from onDown is what lets GestureDetector go on to deliver scroll events.
     */
    final override fun onDown(e: MotionEvent) = true

    @SuppressLint("DrawAllocation")
    final override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until setImages has supplied both files.
        if (leftImageFile == null || rightImageFile == null) return

        val linePosX = (width * compareLinePercent).roundToInt()
        // The left rect ends 3 px past the line and the right rect starts 2 px before it, so the
        // two overlap. For width 1000 at 0.5 they are [0, 503) and [498, 1000). Near the edges the
        // offsets are dropped to stay inside the view.
        val leftClip = if (linePosX < width - 3) linePosX + 3 else linePosX
        val rightClip = if (linePosX > 1) linePosX - 2 else linePosX

        // Lazy creation is skipped while a pending manager exists, so a reset does not race a
        // swap.
        if (leftImage == null && pendingLeftImage == null) leftImage = loadTile(coroutineScope, leftImageFile!!, this)
        if (rightImage == null && pendingRightImage == null) rightImage = loadTile(coroutineScope, rightImageFile!!, this)

        // The side drawn second covers the overlap. When the line is left of centre the right side
        // goes last; otherwise the left side does.
        if (compareLinePercent <= 0.5f) {
            drawSide(canvas, Rect(0, 0, leftClip, bottom), true)
            drawLeftLabel(canvas)
            val clipRect = Rect(rightClip, 0, width, bottom)
            // The black fill erases the first side's pixels under the second side's rect, so
            // transparent parts of the second side's tiles do not show the other image.
            if (!leftText.isNullOrEmpty() && !justShowLeft && !justShowRight) canvas.drawRect(clipRect, blackBgPaint)
            drawSide(canvas, Rect(rightClip, 0, width, bottom), false)
            drawRightLabel(canvas, Rect(rightClip, 0, width, bottom))
        } else {
            drawSide(canvas, Rect(rightClip, 0, width, bottom), false)
            drawRightLabel(canvas, Rect(rightClip, 0, width, bottom))
            val clipRect = Rect(0, 0, leftClip, bottom)
            if (!leftText.isNullOrEmpty() && !justShowLeft && !justShowRight) canvas.drawRect(clipRect, blackBgPaint)
            drawSide(canvas, Rect(0, 0, leftClip, bottom), true)
            drawLeftLabel(canvas)
        }
    }

    final override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float) = true
    final override fun onLongPress(e: MotionEvent) {}
    /**
     * Both managers receive the same factor and focus point so the two images stay registered.
     */
    final override fun onScale(detector: ScaleGestureDetector): Boolean {
        leftImage?.zoom(detector.scaleFactor, detector.focusX, detector.focusY)
        rightImage?.zoom(detector.scaleFactor, detector.focusX, detector.focusY)
        invalidate()
        return true
    }
    final override fun onScaleBegin(detector: ScaleGestureDetector) = true
    final override fun onScaleEnd(detector: ScaleGestureDetector) {}
    /**
     * The distances are previous minus current position, so they are negated to move the content
     * with the finger.
     */
    final override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        leftImage?.translate(-distanceX, -distanceY)
        rightImage?.translate(-distanceX, -distanceY)
        invalidate()
        return true
    }
    final override fun onShowPress(e: MotionEvent) {}
    final override fun onSingleTapUp(e: MotionEvent) = false

    /**
     * Every event goes to the scale detector. The gesture detector only sees events while no pinch
     * is in progress; during a pinch the scale detector's result is returned instead.
     */
    @SuppressLint("ClickableViewAccessibility")
    final override fun onTouchEvent(event: MotionEvent): Boolean {
        val consumed = scaleDetector?.onTouchEvent(event)
        val processed = if (scaleDetector?.isInProgress != true) gestureDetector?.onTouchEvent(event) else consumed
        return processed ?: false
    }

    private var scaleDetector: ScaleGestureDetector? = ScaleGestureDetector(context, this)
    private var gestureDetector: GestureDetector? = GestureDetector(context, this)

    fun setCompareLinePercent(percent: Float) {
        compareLinePercent = percent
        // Clamps to 0..1; for example, 1.3 becomes 1.
        if (compareLinePercent < 0f) compareLinePercent = 0f else if (compareLinePercent > 1f) compareLinePercent = 1f
        postInvalidate()
    }

    fun setJustShowLeft(justShowLeft: Boolean) { this.justShowLeft = justShowLeft }
    fun setJustShowRight(justShowRight: Boolean) { this.justShowRight = justShowRight }

    /**
     * Read by commitPendingImages at the moment of the swap, not when the load starts.
     */
    fun setKeepZoomOnSwitch(keepZoomOnSwitch: Boolean) { this.keepZoomOnSwitch = keepZoomOnSwitch }

    companion object {
        const val INITIAL_ZERO = 0

        // Swaps the loaded pending images in, carrying over the current zoom when requested
        fun commitPendingImages(view: RPhotoCompareView) {
            val compareView: ImageCompareView = view
            // The old matrices have to be captured before the pending managers replace them.
            val leftMatrix = if (compareView.keepZoomOnSwitch) compareView.leftImage?.currentMatrix() else null
            val leftBaseMatrix = if (compareView.keepZoomOnSwitch) compareView.leftImage?.baseMatrix() else null
            val rightMatrix = if (compareView.keepZoomOnSwitch) compareView.rightImage?.currentMatrix() else null
            val rightBaseMatrix = if (compareView.keepZoomOnSwitch) compareView.rightImage?.baseMatrix() else null
            
            compareView.leftImage = compareView.pendingLeftImage; compareView.rightImage = compareView.pendingRightImage
            fitTileMatrix(compareView.leftImage, leftMatrix, leftBaseMatrix)
            fitTileMatrix(compareView.rightImage, rightMatrix, rightBaseMatrix)
            compareView.pendingLeftImage = null; compareView.pendingRightImage = null
            compareView.pendingLeftReady = false; compareView.pendingRightReady = false
            // The strength is applied only after the swap, so the new images are the first to be
            // drawn with it.
            compareView.pendingStrength?.let { strength -> compareView.pendingStrength = null; compareView.enhanceStrength = strength }
            compareView.invalidate()
        }

        /**
         * Does nothing unless both old matrices are given and the old base can be inverted; the
         * new manager then keeps its own fitted matrix.
         */
        fun fitTileMatrix(tile: TileManager?, matrix: Matrix?, initialMatrix: Matrix?) {
            if (tile == null || matrix == null || initialMatrix == null) return
            val baseMatrix = tile.baseMatrix()
            val inverse = Matrix()
            if (!initialMatrix.invert(inverse)) return
            // The result is the old matrix × inverse of the old base × the new base: the old zoom
            // relative to its fit, replayed on the new fit. Example: the old base scale is 0.54
            // and the user zoomed to 1.08; with a new base of 0.27 the result is 1.08 / 0.54 ×
            // 0.27 = 0.54, again twice its base.
            val transformed = Matrix(matrix)
            transformed.preConcat(inverse)
            transformed.preConcat(baseMatrix)
            
            tile.matrix = Matrix(transformed)
            val values = FloatArray(9)
            tile.matrix.getValues(values)
            
            // Only the x scale is checked. Out-of-range results are reset to the limit scale and
            // centred; in-range ones are passed to clampToBounds with the image rect mapped
            // through the new matrix.
            when {
                values[Matrix.MSCALE_X] < tile.minScale -> {
                    tile.matrix.setScale(tile.minScale, tile.minScale)
                    tile.matrix.postTranslate((tile.viewWidth - tile.imageWidth * tile.minScale) / 2f, (tile.viewHeight - tile.imageHeight * tile.minScale) / 2f)
                }
                values[Matrix.MSCALE_X] > tile.maxScale -> {
                    tile.matrix.setScale(tile.maxScale, tile.maxScale)
                    tile.matrix.postTranslate((tile.viewWidth - tile.imageWidth * tile.maxScale) / 2f, (tile.viewHeight - tile.imageHeight * tile.maxScale) / 2f)
                }
                else -> tile.clampToBounds(RectF(0f, 0f, tile.imageWidth.toFloat(), tile.imageHeight.toFloat()).apply { tile.matrix.mapRect(this) })
            }
        }
    }
}
