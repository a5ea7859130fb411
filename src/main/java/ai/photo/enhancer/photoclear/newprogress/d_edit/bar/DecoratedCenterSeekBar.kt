/*
 * A horizontal seek bar, built as a ViewGroup, that draws a rounded track and a filled segment
 * from a start point to the current value, with the thumb, centre mark and title drawn by
 * decorator objects. XML attributes are read into a BarParams, and initBarParams checks and stores
 * it, then sets currentProgress through updateProgress, which notifies value-change helpers and
 * the progress listener. onMeasure sets the height from the params. onDraw recomputes the geometry
 * on every frame into shared RectFs and a reused DecoratedCenterContext that the decorators read.
 * Gestures go to a GestureDetector built with a BarTouchListener for this view, and onTouchEvent
 * ends tracking on up or cancel.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit.bar

import editui.SeekBarRange
import ai.photo.enhancer.photoclear.R
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.core.content.res.ResourcesCompat
import gesture2.ifBothNonNull
import log.logBeta
import ui.bridge.ValueFormatter

class DecoratedCenterSeekBar : ViewGroup {
    /**
     * Immutable bar configuration; it is changed only by copying it through updateBarParams or
     * initBarParams, and a non-null toProgress takes precedence over initProgress when the value
     * is set.
     */
    data class BarParams(
        val indicatorUnSelectColor: Int,
        val indicatorSelectedColor: Int,
        val indicatorTitleColor: Int,
        val maxTitleTextSize: Int,
        val indicatorTitleFontType: Typeface?,
        val smallThumbDrawable: Drawable?,
        val indicatorThumbDrawable: Drawable?,
        val smallThumbSize: Int,
        val indicatorThumbSize: Int,
        val indicatorSize: Int,
        val indicatorTitleHeight: Int,
        val indicatorTitlePadding: Int,
        val maxProgress: Int,
        val minProgress: Int,
        val initProgress: Int,
        val isShowSmallThumb: Boolean,
        val textDrawPlus: Boolean,
        val isShowIndicatorInTouch: Boolean,
        val titleDrawableRes: Int,
        val titleDrawableRatio: Float,
        val toProgress: Int?
    )

    /**
     * Per-draw state handed to the decorators; the three RectFs are the view's own instances, so
     * decorators read whatever onDraw wrote into them during the same frame.
     */
    data class DecoratedCenterContext(
        val context: Context,
        var barParams: BarParams,
        var initX: Int,
        var endX: Int, var isInTouch: Boolean,
        val contentRectF: RectF,
        var bottomBarHeight: Int = 0,
        val indicatorRectF: RectF,
        val selectIndicatorRectF: RectF,
        val indicatorThumbRectF: RectF,
    )

    interface OnProgressChangeListener {
        fun onStartTracking(width: Int, allProgress: Int)

        fun onStopTracking()

        fun onProgressChanged(allProgress: Int, currentProgress: Int)
    }

    /**
     * Null until the first initBarParams; onDraw draws nothing while it is null.
     */
    var currentProgress: Int? = null
        private set
    var barParams: BarParams? = null
        private set
    private var centerContext: DecoratedCenterContext? = null

    var startX: Int = 0
    var allProgress: Int = 0
    private val contentRectF = RectF()
    val indicatorRectF = RectF()
    private val selectIndicatorRectF = RectF()
    private val indicatorThumbRectF = RectF()
    private val paint = Paint()
    /**
     * -1 means the filled segment's end is derived from currentProgress in onDraw; any other value
     * is used as the end x as it stands.
     */
    internal var pendingEndX: Int = -1
    /**
     * Bumped by each initBarParams so that the next updateProgress reports to the listener even
     * when the value itself has not changed.
     */
    private var progressVersion: Int = 0
    private var lastProgressVersion: Int = -1
    var canSeek = true
    internal var isInTouch = false
    var disableTouch: Boolean = false

    internal var onProgressChangeListener: OnProgressChangeListener? = null

    fun setOnProgressChangeListener(onProgressChangeListener: OnProgressChangeListener) {
        this.onProgressChangeListener = onProgressChangeListener
        // Reports the current state at once, passing params.maxProgress as the first argument, so
        // a listener attached after initialisation still learns the value.
        ifBothNonNull(currentProgress, barParams) { progress, params ->
            onProgressChangeListener.onProgressChanged(params.maxProgress, progress)
        }
    }

    private val gestureDetector: GestureDetector

    private val decorator: BarDecoratorDrawerParams

    // vertical touch range around the indicator center, refreshed on each draw
    internal var indicatorTop = 0f
    internal var indicatorBottom = 0f

    /**
     * ViewGroup opts out of onDraw by default, hence setWillNotDraw(false) below; the constructor
     * passes clear = false to initBarParams, so no layout or redraw is requested here.
     */
    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        gestureDetector =
            GestureDetector(context, BarTouchListener(this))
        val ta: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.DecoratedCenterSeekBar)

        val smallThumbDrawable = ta.getDrawable(14)
        val smallThumbSize = ta.getDimensionPixelSize(
            15,
            0
        )
        val indicatorTitleFontTypeRes =
            if (ta.hasValue(5)) {
                ta.getResourceId(
                    5,
                    -1
                )
            } else -1

        // A font that fails to load prints its stack trace and leaves the typeface null rather
        // than failing construction.
        val indicatorTitleFontType =
            if (indicatorTitleFontTypeRes == -1) null
            else runCatching {
                ResourcesCompat.getFont(
                    context,
                    indicatorTitleFontTypeRes
                )
            }.also { it.exceptionOrNull()?.printStackTrace() }
                .getOrNull()


        val titleDrawableRes =
            ta.getResourceId(
                18,
                R.drawable.num_bg
            )
        val titleDrawableRatio =
            ta.getFloat(
                17,
                0.947f
            )
        decorator = BarDecoratorDrawerParams(
            barTitleDrawer = TitleBarDecoration(
                context,
                titleDrawableRes,
                titleDrawableRatio,
            )
        )

        val indicatorUnSelectColor = ta.getColor(
            9,
            0x64FFFFFF
        )

        val indicatorSelectedColor = ta.getColor(
            1,
            -0x1
        )

        val indicatorTitleColor = ta.getColor(
            4,
            -0x1000000
        )

        val maxTitleTextSize = ta.getDimensionPixelSize(
            7,
            0
        )
        val indicatorThumbDrawable =
            ta.getDrawable(2)
                ?: ResourcesCompat.getDrawable(context.resources, R.drawable.seek_block_bg, null)
        val indicatorSize = ta.getDimensionPixelSize(
            0,
            0
        )
        val indicatorThumbSize = ta.getDimensionPixelSize(
            3,
            context.resources.getDimensionPixelSize(R.dimen.signle_iten_thumb_height)
        )

        val indicatorTitleHeight = ta.getDimensionPixelSize(
            6,
            0
        )
        val indicatorTitlePadding = ta.getDimensionPixelSize(
            8,
            0
        )
        val maxProgress =
            ta.getInt(12, 100)
        val minProgress =
            ta.getInt(13, 0)
        val initProgress =
            ta.getInt(10, 0)
        // The small thumb is drawn only when both a drawable and a non-zero size were given.
        val isShowSmallThumb = smallThumbDrawable != null && smallThumbSize != 0
        val tickMarkTextDrawPlus =
            ta.getBoolean(16, false)
        val isShowIndicatorInTouch =
            ta.getBoolean(11, false)
        initBarParams(
            BarParams(
                indicatorUnSelectColor,
                indicatorSelectedColor,
                indicatorTitleColor,
                maxTitleTextSize,
                indicatorTitleFontType,
                smallThumbDrawable,
                indicatorThumbDrawable,
                smallThumbSize,
                indicatorThumbSize,
                indicatorSize,
                indicatorTitleHeight,
                indicatorTitlePadding,
                maxProgress,
                minProgress,
                initProgress,
                isShowSmallThumb,
                tickMarkTextDrawPlus,
                isShowIndicatorInTouch,
                titleDrawableRes,
                titleDrawableRatio,
                null,
            ),
            false
        )
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        ta.recycle()

        setWillNotDraw(false)
        // In RTL layouts the whole view is mirrored, so the drawing code only ever computes
        // left-to-right positions.
        if (context.resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL) {
            this.scaleX = -1f
        }
    }

    /** Helpers told of each new value (e.g. the retouch panel's haptic tick at the centre). */
    private val valueChangeHelpers = ArrayList<app.beautify.panel.ValueChangeHelper>()

    fun addValueChangeHelper(helper: app.beautify.panel.ValueChangeHelper) {
        if (!valueChangeHelpers.contains(helper)) valueChangeHelpers.add(helper)
    }

    /**
     * magneticAdjust is true on the first value or on any change. Helpers hear about changes only
     * during touch, and the listener hears about a change or about the first update after a
     * re-initialisation. Example: after setting 5, a repeated updateProgress(…, 5) is silent
     * unless initBarParams ran in between.
     */
    internal fun updateProgress(minProgress: Int, maxProgress: Int, it: Int) {
        val magneticAdjust = if (currentProgress == null || currentProgress != it) {
            true
        } else false
        if (magneticAdjust && isInTouch) valueChangeHelpers.forEach { helper -> helper.onValueChanged(this, it) }
        currentProgress = it
        decorator.barTitleDrawer?.setValue(it)
        if (magneticAdjust || progressVersion != lastProgressVersion) {
            lastProgressVersion = progressVersion
            onProgressChangeListener?.onProgressChanged(
                maxProgress,
                it
            )
        }
    }

    /**
     * Does nothing for null params. An initProgress outside min..max is logged and replaced with
     * minProgress; the value then set is toProgress or initProgress, clamped. Example: min -50,
     * max 50, toProgress 80 gives 50. pendingEndX is reset so the filled segment follows the new
     * value.
     */
    fun initBarParams(params: BarParams?, clear: Boolean) {
        params ?: return
        val (
            _,
            _,
            _,
            _,
            _,
            _,
            _,
            _,
            _,
            _,
            _,
            _,
            maxProgress,
            minProgress,
            initProgress,
        ) = params
        val safeParams =
            if (minProgress > initProgress || initProgress > maxProgress) {
                "error in initProgress $initProgress,out of range ,minProgress:$minProgress,maxProgress:$maxProgress".logBeta()
                params.copy(
                    initProgress = minProgress
                )
            } else params
        barParams = safeParams
        // Zero when min equals max; onDraw then logs and skips drawing.
        allProgress = maxProgress - minProgress
        pendingEndX = -1
        decorator.barTitleDrawer?.updateTextStyle(safeParams)
        progressVersion++
        (safeParams.toProgress ?: safeParams.initProgress)
            .let {
                when {
                    it > safeParams.maxProgress -> safeParams.maxProgress
                    it < safeParams.minProgress -> safeParams.minProgress
                    else -> it
                }
            }
            .let {
                updateProgress(minProgress, maxProgress, it)
            }
        // clear = true requests a new measure and redraw, since the sizes in the params affect the
        // measured height.
        if (clear) {
            requestLayout()
            invalidate()
        }
    }

    /**
     * Does nothing while barParams is null, because initBarParams returns on null.
     */
    inline fun updateBarParams(func: BarParams.() -> BarParams) = initBarParams(barParams?.let(func), true)

    fun runWhenReady(update: (BarParams) -> BarParams) = updateBarParams(update)

    /**
     * Sets the bar's range to range.min..range.max; a centred range starts at 0 (its middle),
     * another at its minimum.
     */
    fun setRange(range: SeekBarRange) = updateBarParams {
        // Clearing toProgress makes the new initProgress the starting value. If a centred range
        // does not contain 0, initBarParams' range check replaces it with range.min.
        copy(
            minProgress = range.min,
            maxProgress = range.max,
            initProgress = if (range.centered) 0 else range.min,
            toProgress = null
        )
    }
    /**
     * Skips drawing when startX is negative, allProgress is not positive, params or progress are
     * missing, or the content area is empty.
     */
    override fun onDraw(canvas: Canvas) {
        if (startX < 0) {
            "error in initX calculation".logBeta()
            return
        }
        if (allProgress <= 0) {
            "error in allProgress is $allProgress".logBeta()
            return
        }
        val params = barParams ?: return
        val progress = currentProgress ?: return
        val contentHeight = height - paddingTop - paddingBottom
        val contentWidth = width - paddingLeft - paddingRight
        if (contentHeight <= 0 || contentWidth <= 0) return
        contentRectF.set(
            paddingLeft.toFloat(),
            paddingTop.toFloat(),
            (width - paddingRight).toFloat(),
            (height - paddingBottom).toFloat(),
        )
        val minProgress = params.minProgress
        val initProgress = params.initProgress
        val indicatorTitleHeight = params.indicatorTitleHeight
        val indicatorSize = params.indicatorSize
        val indicatorThumbSize = params.indicatorThumbSize
        val smallThumbSize = params.smallThumbSize
        val maxThumbSize0 = maxOf(smallThumbSize, indicatorSize)
        val maxThumbSize = maxOf(indicatorThumbSize, maxThumbSize0)
        // The context object is created once and then mutated on each frame with the latest end x,
        // params and touch state.
        val context = centerContext.let { current ->
            val endX = pendingEndX
            val isInTouch = isInTouch
            if (current != null) {
                current.endX = endX
                current.barParams = params
                current.isInTouch = isInTouch
                current
            } else {
                DecoratedCenterContext(
                    context,
                    params,
                    startX,
                    endX,
                    isInTouch,
                    contentRectF,
                    indicatorRectF = indicatorRectF,
                    selectIndicatorRectF = selectIndicatorRectF,
                    indicatorThumbRectF = indicatorThumbRectF
                ).also {
                    centerContext = it
                }
            }
        }
        context.apply {
            bottomBarHeight = maxThumbSize
            // The track is vertically centred within the tallest element, which is aligned to the
            // content bottom. Example: maxThumbSize 40 and indicatorSize 4 put the track bottom 18
            // px above the content bottom and its top 22 px above it.
            val indicatorY = contentRectF.bottom - ((maxThumbSize - indicatorSize) / 2)
            val barTop = indicatorY - indicatorSize
            if (barTop < contentRectF.top) {
                return
            }
            val barBottom = barTop + indicatorSize
            // Returns when the track would reach the content bottom, which happens when the track
            // is the tallest element.
            if (barBottom >= contentRectF.bottom) {
                return
            }
            val ratio =
                decorator.barTitleDrawer?.ratio ?: 0f
            // The horizontal inset is half the largest of the scaled title width, the small thumb
            // and the indicator thumb, so the thumb and title centred at either end stay inside
            // the content.
            val titleYOffset =
                ((indicatorTitleHeight * ratio).toInt()).coerceAtLeast(smallThumbSize)
                    .coerceAtLeast(indicatorThumbSize) / 2
            indicatorRectF
                .set(
                    contentRectF.left + titleYOffset,
                    barTop,
                    contentRectF.right - titleYOffset,
                    barBottom
                )
            ((indicatorRectF.top + indicatorRectF.bottom) / 2f).also {
                // Each bound is one full thumb size from the centre, so the touch band is twice
                // the thumb size tall.
                indicatorTop = it - (indicatorThumbSize * 2f / 2f)
                indicatorBottom = it + (indicatorThumbSize * 2f / 2f)
            }
            // The start point is the fraction of the range below initProgress. Example: width 200,
            // min -50, max 50, init 0 gives 200 × 50 / 100 = 100 px past the left edge, which is
            // the middle of the track.
            startX = (indicatorRectF.width() * (initProgress - minProgress) / allProgress + indicatorRectF.left).toInt()
            initX = startX
            paint.color = params.indicatorUnSelectColor
            canvas.drawRoundRect(
                indicatorRectF,
                indicatorSize.toFloat() / 2,
                indicatorSize.toFloat() / 2,
                paint
            )
            paint.color = params.indicatorSelectedColor
            // With no pending touch position, the end x is computed the same way from the current
            // progress and clamped to the track.
            if (endX == -1) {
                val endX = (indicatorRectF.width() * (progress - minProgress) / allProgress + indicatorRectF.left)
                    .coerceAtMost(indicatorRectF.right)
                    .toInt()
                this.endX = endX.toFloat().coerceAtLeast(indicatorRectF.left).toInt()
            }

            // The filled segment runs from the start point to the end x; for values below
            // initProgress, endX lies left of startX.
            selectIndicatorRectF
                .set(
                    startX.toFloat(),
                    indicatorRectF.top,
                    endX.toFloat(),
                    indicatorRectF.bottom
                )
            canvas.drawRoundRect(
                selectIndicatorRectF,
                indicatorSize.toFloat() / 2,
                indicatorSize.toFloat() / 2,
                paint
            )
            // Draw order puts the title above both thumbs.
            if (params.isShowSmallThumb) {
                decorator.smallThumbDrawer.draw(canvas, context)
            }

            decorator.indicatorThumbDrawer.draw(canvas, context)
            decorator.barTitleDrawer?.draw(canvas, context)
        }
    }

    /**
     * No children are positioned; the view draws everything itself.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

    }

    /**
     * Keeps the width from super and sets the height to the paddings plus the title height, the
     * title padding and the tallest of the small thumb, the track and the indicator thumb. The
     * title gets the current value before measuring, so its text is current when it reads the
     * params.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val params = barParams ?: run {
            "error in barParams ==null".logBeta()
            return
        }
        currentProgress?.let {
            decorator.barTitleDrawer?.setValue(it)
        }
        val w = measuredWidth
        val h = paddingTop + paddingBottom + params.indicatorTitleHeight + params.indicatorTitlePadding +
                maxOf(params.smallThumbSize, params.indicatorSize, params.indicatorThumbSize)
        setMeasuredDimension(w, h)
        decorator.barTitleDrawer?.onBarParams(params)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Up and cancel end tracking: onStopTracking fires only if a touch was active, and a
        // redraw is requested either way. All events, these included, still reach the gesture
        // detector.
        if ((event?.getAction() == MotionEvent.ACTION_UP || event?.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (isInTouch) {
                isInTouch = false
                onProgressChangeListener?.onStopTracking()
            }
            invalidate()
        }
        return event?.let { gestureDetector.onTouchEvent(it) } ?: super.onTouchEvent(null)
    }

    /**
     * Values outside min..max are logged and ignored. Accepted values drop any touch-set end x so
     * the segment follows the new progress.
     */
    fun setProgress(progress: Int) {
        val params = barParams ?: return
        val minProgress = params.minProgress
        val maxProgress = params.maxProgress
        if (progress in minProgress..maxProgress) {
            pendingEndX = -1
            updateProgress(minProgress, maxProgress, progress)
            invalidate()
        } else {
            "error in progress $progress,out of range ,minProgress:$minProgress,maxProgress:$maxProgress".logBeta()
        }
    }

    @UiThread
    fun setTitlesConverter(titleConverter: ValueFormatter) {
        decorator.barTitleDrawer?.setTitleConverter(titleConverter)
        invalidate()
    }

    /**
     * The constructor always supplies a title drawer, while the two thumb drawers use their
     * defaults.
     */
    data class BarDecoratorDrawerParams(
        val smallThumbDrawer: CenterMarkDecoration = CenterMarkDecoration(),
        val indicatorThumbDrawer: ThumbDecoration = ThumbDecoration(),
        val barTitleDrawer: TitledBarDecoration? = null
    )

    companion object {
        const val UNSET_VALUE = 0
    }
}
