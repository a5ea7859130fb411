/*
 * Shrinks a TextView's text size so the text fits the view's width and line limit, recomputing
 * just before each draw. applyAutoSize registers one AutoSizeListener per view on the main thread
 * and replaces any earlier one. The listener's onPreDraw calls resizeText, which skips work when
 * width, line limit and text are unchanged, asks TextFitter for a size between two dimension
 * resources, and applies it through setTextSizeIfChanged. After a change, onPreDraw cancels
 * drawing until four resizes in a row have happened, and it stops resizing after three exceptions.
 */
package app.text2

import android.os.Looper
import android.text.TextPaint
import android.util.TypedValue
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import app.ui.util.TextFitter
import textsize.ViewTextSizer
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * TextAutoSizer.kt — 自动调整字号（避免文字超出控件）
 *
 * 说明: 在 preDraw 时根据 View 宽度和最大行数调整字号
 */
object TextAutoSizer {

    /**
     * Weak keys let views be collected. The value only lets a repeated applyAutoSize find and
     * remove the old listener, while the view tree observer holds the registered listener.
     */
    private val listeners = WeakHashMap<TextView, WeakReference<AutoSizeListener>>()

    // ─── 公开 API ────────────────────────────────
    @JvmStatic
    fun applyAutoSize(view: TextView?, minSizeDimRes: Int, maxSizeDimRes: Int) {
        if (view == null) return
        // Calls from other threads are ignored without notice.
        if (Looper.myLooper() != Looper.getMainLooper()) return
        try {
            ViewTextSizer.prepare(view, 0)
            // Removing the previous listener keeps a second call from stacking two resizers on the
            // same view.
            listeners[view]?.get()?.let { view.viewTreeObserver.removeOnPreDrawListener(it) }
            val listener = AutoSizeListener(view, minSizeDimRes, maxSizeDimRes)
            listeners[view] = WeakReference(listener)
            view.viewTreeObserver.addOnPreDrawListener(listener)
        } catch (e: Throwable) {
            // 失败时忽略
        }
    }

    // ─── 内部: OnPreDrawListener ─────────────────
    class AutoSizeListener(
        private val view: TextView,
        private val minSizeRes: Int,
        private val maxSizeRes: Int
    ) : ViewTreeObserver.OnPreDrawListener {

        private var lastWidth    = -1
        private var lastMaxLines = -1
        private var lastText: String? = null
        private var stableCount  = 0
        private var failureCount = 0

        private fun resolveDimension(dimen: Int): Float {
            return try {
                // Missing resources and negative sizes both become 0, which resizeText treats as
                // invalid.
                val size = view.resources.getDimensionPixelSize(dimen)
                if (size >= 0) size.toFloat() else 0f
            } catch (e: Throwable) {
                0f
            }
        }

        private fun resizeText(): Boolean {
            // 宽度为 wrap_content 时不调整
            val layoutParams = view.layoutParams
            // A wrap-content width grows with the text, so there is no width to fit to.
            if (layoutParams != null && layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) return false
            val width = view.width - view.compoundPaddingLeft - view.compoundPaddingRight
            if (width <= 0) return false
            // A maxLines of zero or less is treated as no line limit.
            val maxLines = view.maxLines.let { if (it <= 0) Int.MAX_VALUE else it }
            val textNow = view.transformationMethod
                ?.getTransformation(view.text, view)
                ?: view.text
            val textStr = textNow?.toString() ?: ""

            // Skips recomputation when nothing that affects fitting has changed. The cache is
            // updated before the size checks below, so an invalid dimension is not retried until
            // one of these values changes.
            if (width == lastWidth && maxLines == lastMaxLines && textStr == lastText) return false

            lastWidth    = width
            lastMaxLines = maxLines
            lastText     = textStr

            val minSize = resolveDimension(minSizeRes)
            // minSize is the starting and largest size here; values outside 1 to 400 pixels stop
            // resizing.
            if (minSize < 1.0f || minSize > 400.0f) return false

            val maxSize = resolveDimension(maxSizeRes)
            // targetMax is the smallest allowed size and never exceeds minSize, so coerceIn below
            // is valid. Example: minSize 40 with maxSize 24 gives the range 24 to 40, while
            // maxSize 50 gives targetMax 40 and pins the size at 40.
            val targetMax = if (maxSize >= 1.0f && maxSize <= minSize) maxSize else minSize

            if (textStr.isEmpty()) return setTextSizeIfChanged(minSize)

            val paint = TextPaint(view.paint)
            paint.textSize = minSize

            var size: Float = TextFitter.fitTextSize(paint, minSize, textStr, width, targetMax, 1f, maxLines)
            // NaN, infinite or non-positive results fall back to minSize.
            if (!(Math.abs(size) <= Float.MAX_VALUE && size > 0f)) size = minSize
            size = size.coerceIn(targetMax, minSize)

            return setTextSizeIfChanged(size)
        }

        private fun setTextSizeIfChanged(size: Float): Boolean {
            if (!(Math.abs(size) <= Float.MAX_VALUE) || size < 1.0f) return false
            // Changes under half a pixel are ignored, so repeated pre-draw passes do not keep
            // resetting the size.
            if (Math.abs(view.textSize - size) < 0.5f) return false
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            return true
        }

        override fun onPreDraw(): Boolean {
            // After three exceptions the listener stays registered but only lets drawing proceed.
            if (failureCount >= 3) return true
            val didResize: Boolean = try {
                resizeText()
            } catch (e: Throwable) {
                failureCount++
                false
            }
            if (!didResize) {
                stableCount = 0
                return true
            }
            stableCount = minOf(stableCount + 1, 4)
            // Returning false cancels this frame so the new size can be laid out. Drawing
            // continues only once four resizes in a row have happened, and any pass without a
            // resize resets the count.
            return stableCount >= 4
        }
    }
}
