/*
 * A full-size coach-mark overlay that darkens the screen, cuts a rounded hole over the current
 * step's target view, outlines it with a gradient stroke and places an inflated tip above or below
 * it. Steps are appended with addStep. The click listener sets stepIndex and calls showTip, which
 * adds the tip invisibly and posts updateTipLayout; that sets margins and tipVisible, and onLayout
 * then reveals the tip. Global layout callbacks rerun updateTipLayout and redraw, so the hole and
 * tip follow a moving target. targetRect is shared state that locateTarget refreshes before each
 * use.
 */
package app.ui

import ai.photo.enhancer.photoclear.R

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import pelderen.EditorSupplier
import log.LogUtil

@SuppressLint("ViewConstructor")
class GuideOverlayView(
    val activity: BaseActivity,
    val onDismiss: EditorSupplier?
) : FrameLayout(activity) {

    val steps = mutableListOf<GuideStep>()
    /**
     * -1 means no step is active: getOrNull then yields null, so onDraw paints only the scrim and
     * updateTipLayout does nothing.
     */
    var stepIndex = -1
    private var treeObserver: ViewTreeObserver? = null
    private var tipView: View? = null
    private var tipVisible = false

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val gradient = LinearGradient(
        0f,
        0f,
        1f,
        1f,
        activity.getColor(R.color.primary),
        activity.getColor(R.color.blueVariant),
        Shader.TileMode.CLAMP
    )
    private val matrix = Matrix()
    private val isRtl = TextUtils.getLayoutDirectionFromLocale(
        activity.resources.configuration.locales[0]
    ) == 1

    private val scrollListener = GuideScrollListener(this)
    private val layoutListener = LayoutChangeListener(this, 0)
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val targetRect = RectF()
    private val drawRect = RectF()
    private val borderRect = RectF()
    private val shaderRect = RectF()
    private val location = IntArray(2)
    val tmpRect = Rect()
    private val tipOffset =
        resources.getDimensionPixelSize(R.dimen.guide_tip_offset)

    init {
        borderPaint.apply {
            style = Paint.Style.STROKE
            // The stroke width stays fractional: at density 3.0 it is 1.2 * 3 + 0.5 = 4.1 px.
            // ProgressStyles uses the same formula for its border.
            strokeWidth = (1.2f * activity.resources.displayMetrics.density + 0.5).toFloat()
            shader = gradient
        }
        // A software layer gives the view its own offscreen bitmap, so the CLEAR paint in onDraw
        // erases scrim pixels to transparency and the content beneath shows through.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // A ViewGroup skips onDraw by default, and the scrim and hole are drawn there.
        setWillNotDraw(false)
        // Being clickable makes the overlay take taps meant for views beneath it and pass them to
        // GuideClickListener.
        isClickable = true
        setOnClickListener(GuideClickListener(this))
    }

    class GuideStep(
        val radius: Float,
        val layoutId: Int,
        val position: Int,
        val targetProvider: () -> Any?
    )

    fun addStep(
        radius: Float,
        layoutId: Int,
        position: Int,
        targetProvider: () -> Any?
    ) {
        /**
         * Steps keep insertion order. The provider is invoked again on every use and must return a
         * View or null, because callers cast its result with as View?.
         */
        steps.add(GuideStep(radius, layoutId, position, targetProvider))
    }

    fun showTip(step: GuideStep) {
        // Only one tip exists at a time: the previous one is removed and tipVisible is reset
        // before the new layout is inflated.
        removeAllViews()
        tipVisible = false
        tipView = null
        val newView = runCatching {
            LayoutInflater
                .from(context)
                .inflate(step.layoutId, this, false)
        }.getOrElse {
            LogUtil.logError("aesgvbt", it)
            null
        } ?: return
        // The tip stays invisible until it has been positioned. The update is posted so it runs
        // after layout, when the overlay's size is known.
        newView.visibility = View.INVISIBLE
        tipView = newView
        addView(newView)
        post { updateTipLayout() }
    }

    fun findNextVisibleStep(startIndex: Int): Int {
        for (i in startIndex until steps.size) {
            val view = steps[i].targetProvider.invoke() as View?
            if (view?.isShown == true && view.width > 0 && view.height > 0) {
                return i
            }
        }
        return -1
    }

    fun locateTarget(step: GuideStep): Boolean {
        val view = step.targetProvider.invoke() as View?
        if (view == null || !view.isShown || view.width <= 0 || view.height <= 0) {
            return false
        }
        // Both window positions pass through the shared location array, so the target's values are
        // read out before it is overwritten. A target at (100, 400) in a window where the overlay
        // sits at (0, 72) gives targetRect from (100, 328) to (100 + width, 328 + height).
        view.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        getLocationInWindow(location)
        val x = (left - location[0]).toFloat()
        val y = (top - location[1]).toFloat()
        targetRect.set(x, y, view.width + x, view.height + y)
        return true
    }

    fun updateTipLayout() {

        val value = tipView ?: return
        val step = steps.getOrNull(stepIndex) ?: return

        // Before the first layout the overlay's size is zero, and the margins cannot be computed.
        if (width == 0 || height == 0) {
            return
        }

        if (!locateTarget(step)) {
            return
        }

        val param = value.layoutParams as? LayoutParams ?: return

        val gravity: Int
        var topMargin = 0
        val bottomMargin: Int
        if (step.position == 0) {
            // Tip sits above the target
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // The bottom margin is measured from the overlay's bottom. With height 2000, target
            // top 1200 and tipOffset 24 it is 824, which leaves the tip's lower edge 24 px above
            // the target.
            bottomMargin = (height - targetRect.top).toInt() + tipOffset
        } else {
            // Tip sits below the target
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            bottomMargin = 0
            // The tip's top edge sits tipOffset below the target's bottom.
            topMargin = targetRect.bottom.toInt() + tipOffset
        }

        // Assigning layoutParams requests a layout, which fires the global layout listener and
        // calls this method again. Returning when nothing changed ends that cycle.
        if (param.gravity == gravity && param.topMargin == topMargin && param.bottomMargin == bottomMargin) {
            return
        }

        param.gravity = gravity
        param.topMargin = topMargin
        param.bottomMargin = bottomMargin
        value.layoutParams = param
        // Lets onLayout reveal the tip once the new margins have been laid out.
        tipVisible = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val viewTreeObserver = viewTreeObserver
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // The observer is kept so removal goes through the same instance, since viewTreeObserver
        // can be replaced. Removal happens only while it is still alive.
        treeObserver = viewTreeObserver
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        treeObserver
            ?.takeIf { it.isAlive }
            ?.run {
                removeOnScrollChangedListener(scrollListener)
                removeOnGlobalLayoutListener(layoutListener)
            }
        treeObserver = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The scrim covers the whole overlay on every frame, including when no step is active or
        // the target is hidden.
        canvas.drawColor(SCRIM_COLOR)
        val step = steps.getOrNull(stepIndex) ?: return
        if (!locateTarget(step)) {
            return
        }
        val strokeWidth = borderPaint.strokeWidth

        // Clear a hole over the target, then draw the gradient border around it
        drawRect.apply {
            set(targetRect)
            inset(strokeWidth, strokeWidth)
        }

        // The hole ends at the stroke's inner edge, so its radius shrinks by a full stroke width,
        // clamped at zero: radius 16 with a 4.1 px stroke gives 11.9.
        val clearRadius = (step.radius - strokeWidth).coerceAtLeast(0f)
        canvas.drawRoundRect(drawRect, clearRadius, clearRadius, clearPaint)

        val halfStroke = strokeWidth / 2
        borderRect.apply {
            set(targetRect)
            // A stroke is centered on its path, so insetting by half the width keeps the border's
            // outer edge flush with targetRect. The radius shrinks by the same half, so 16 becomes
            // 13.95.
            inset(halfStroke, halfStroke)
        }

        val borderRadius = (step.radius - halfStroke).coerceAtLeast(0f)
        val rect = shaderRect
        // The gradient is defined over the unit square from (0,0) to (1,1), and the matrix
        // stretches it over the target so the colors sweep from corner to corner. The matrix is
        // rebuilt only when the target differs from the last rect used.
        if (rect != targetRect) {
            rect.set(targetRect)
            val localMatrix = matrix
            if (isRtl) {
                // A negative x scale combined with a translation to the right edge mirrors the
                // sweep, so in right-to-left locales it starts at the top-right corner.
                localMatrix.setScale(-targetRect.width(), targetRect.height())
                localMatrix.postTranslate(targetRect.right, targetRect.top)
            } else {
                localMatrix.setScale(targetRect.width(), targetRect.height())
                localMatrix.postTranslate(targetRect.left, targetRect.top)
            }

            gradient.setLocalMatrix(localMatrix)
        }
        canvas.drawRoundRect(borderRect, borderRadius, borderRadius, borderPaint)
    }


    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        val value = tipView ?: return
        // Completes the reveal that showTip starts: the tip stays invisible until updateTipLayout
        // has set its position and tipVisible.
        if (tipVisible && value.visibility != View.VISIBLE) {
            value.visibility = View.VISIBLE
        }
    }

    companion object {
        val SCRIM_COLOR = Color.parseColor("#B3000000")
    }
}
