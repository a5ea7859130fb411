package ai.photo.enhancer.photoclear

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/**
 * A phone's window: a view that a job's step shows or lets the user touch lies inside the
 * window, or inside a scroll view that reaches it, with a width and a height above 0.
 */
object PhoneWindow {
    /** Robolectric's qualifiers for a 720x1280 phone; a test class takes them with `@Config(qualifiers = PhoneWindow.QUALIFIERS)`. */
    const val QUALIFIERS = "w360dp-h640dp-xhdpi"

    /** Each of [ids] under [root] that is missing, not shown, 0 wide or high, or out of the window's or its scroll view's reach, with its bounds. */
    fun outside(root: View, vararg ids: Int): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        layOut(root.rootView)
        return ids.toList().mapNotNull { id ->
            val view = root.findViewById<View>(id)
            val fault = if (view == null) "missing" else fault(view)
            fault?.let { "${root.resources.getResourceEntryName(id)}: $it" }
        }
    }

    /** Lays [top] out at the window's size when it is a screen attached past its guard, never made visible. */
    fun layOut(top: View) {
        if (top.isAttachedToWindow) return
        val size = top.resources.displayMetrics
        top.measure(exactly(size.widthPixels), exactly(size.heightPixels))
        top.layout(0, 0, size.widthPixels, size.heightPixels)
    }

    private fun fault(view: View): String? {
        val shown = generateSequence(view) { it.parent as? View }.all { it.visibility == View.VISIBLE }
        if (!shown || view.width <= 0 || view.height <= 0) return "${view.width}x${view.height}, shown $shown"
        val scroll = generateSequence(view.parent as? View) { it.parent as? View }.firstOrNull { vertical(it) != null }
        if (scroll == null) {
            val seen = Rect()
            return if (view.getGlobalVisibleRect(seen) && seen.width() == view.width && seen.height() == view.height) null
            else "only $seen of its ${view.width}x${view.height} in the window"
        }
        // Inside a scroll view: it lies across the scroll view's other axis, and the scroll view itself is in reach.
        val inScroll = Rect(0, 0, view.width, view.height).also { (scroll as ViewGroup).offsetDescendantRectToMyCoords(view, it) }
        val across = if (vertical(scroll)!!) inScroll.left >= 0 && inScroll.right <= scroll.width
        else inScroll.top >= 0 && inScroll.bottom <= scroll.height
        return if (across) fault(scroll) else "at $inScroll, across its ${scroll.width}x${scroll.height} scroll view"
    }

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)

    /** true for a view that scrolls vertically, false horizontally, null for one that doesn't scroll. */
    private fun vertical(view: View): Boolean? = when (view) {
        is ScrollView, is NestedScrollView -> true
        is HorizontalScrollView -> false
        is RecyclerView -> view.layoutManager?.canScrollVertically()
        else -> null
    }
}
