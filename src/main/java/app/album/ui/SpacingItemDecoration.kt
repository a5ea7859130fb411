/*
 * Spaces RecyclerView items with a gap read once from a dimension resource, giving adapter
 * position 0 no gap; AppUtils.setRtlAwareRect writes the offset into the item rect.
 */
package app.album.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils

class SpacingItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Read once at construction; 0 when resources are null.
     */
    private val spacing = context.resources?.getDimensionPixelSize(ai.photo.enhancer.photoclear.R.dimen.seek_bar_padding_horizontal) ?: 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Views with no adapter position (-1, e.g. removed ones) also get the gap.
        val offset = if (parent.getChildAdapterPosition(view) == 0) 0 else spacing
        AppUtils.setRtlAwareRect(outRect, context, offset, 0, 0)
    }
}
