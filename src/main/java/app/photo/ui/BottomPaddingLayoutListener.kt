/*
 * On each global layout, gives the recycler view bottom padding equal to contentView's height plus
 * extraHeight plus contentView's bottom margin. heightRef remembers the last height seen, so
 * padding is reset only when that height changes.
 */
package app.photo.ui

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class BottomPaddingLayoutListener(
    private val heightRef: Ref.ObjectRef<Int?>,
    private val contentView: View,
    private val recyclerView: RecyclerView,
    private val extraHeight: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The null check makes the first layout always apply padding; for example, height 120,
        // extraHeight 16 and bottom margin 8 give padding 144.
        if (heightRef.element == null || heightRef.element != contentView.height) {
            heightRef.element = contentView.height
            recyclerView.setPadding(
                recyclerView.paddingLeft, recyclerView.paddingTop,
                recyclerView.paddingRight,
                contentView.height + extraHeight +
                        ((contentView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
            )
        }
    }
}
