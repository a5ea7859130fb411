/*
 * Sets per-item offsets for a two-column grid of result items, choosing the offsets by each
 * child's view type. Grid cells split the horizontal spacing between the two columns. Title and
 * divider rows get a start offset plus a top gap that depends on their type. Listed and unknown
 * types get no offsets. The title and divider branches look up the backing item in the adapter's
 * items, moving the position past the adapter's header views.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photo.actions.DividerItem
import app.photo.actions.ResultRemoteTitle2Entity as RemoteTitleEntity
import app.photo.actions.ResultItem
import app.photo.actions.ResultTitleEntity as TitleEntity
import app.result.ui2.ResultShareAdapter
import app.util.AppUtils
import collections.CollectionUtils2

class GridSpacingDecoration(
    private val layoutManager: GridLayoutManager,
    private val recyclerView: RecyclerView,
    private val spacing: Int,
    private val verticalSpacing: Int,
    private val adapter: ResultShareAdapter,
    private val titleTopSpacing: Int,
    private val firstTitleSpacing: Int,
    private val titleSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The default implementation zeroes outRect, so any branch below that sets nothing leaves
        // the item with no offsets.
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val viewHolder = parent.getChildViewHolder(view)

        if (viewHolder.itemViewType == 10000 || viewHolder.itemViewType == 1002) {
            // 这两种条目不留间距
            outRect.set(0, 0, 0, 0)
            return
        }

        when (viewHolder.itemViewType) {
            1, 4 -> {
                // The column is found with a span count of 2. The outer edge gets the full spacing
                // and the inner edge half. With spacing 16, column 0 gets 16 then 8 and column 1
                // gets 8 then 16, so the gap between neighbours (8 plus 8) equals the outer
                // margins.
                val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, 2) % 2
                AppUtils.setRtlAwareRect(
                    outRect,
                    recyclerView.context,
                    if (spanIndex == 0) spacing else spacing / 2,
                    verticalSpacing,
                    if (spanIndex == 1) spacing else spacing / 2,
                )
            }

            5 -> {
                // Subtracting headerViews.size turns the adapter position into an index into
                // items; if the lookup yields null or another type, the zeroed rect stands.
                val remoteTitleEntity =
                    CollectionUtils2.getItem(
                        position - adapter.headerViews.size,
                        adapter.items
                    ) as ResultItem?
                if (remoteTitleEntity is RemoteTitleEntity) {
                    // Only the title flagged first uses firstTitleSpacing on top; later titles use
                    // titleSpacing.
                    if (remoteTitleEntity.isFirst) {
                        AppUtils.setRtlAwareRect(
                            outRect,
                            recyclerView.context,
                            spacing,
                            firstTitleSpacing,
                            0
                        )
                    } else {
                        AppUtils.setRtlAwareRect(
                            outRect,
                            recyclerView.context,
                            spacing,
                            titleSpacing,
                            0
                        )
                    }
                }
            }

            2 -> {
                val titleEntity =
                    CollectionUtils2.getItem(position - adapter.headerViews.size, adapter.items) as ResultItem?
                val isTitleEntity = titleEntity is TitleEntity
                AppUtils.setRtlAwareRect(outRect, recyclerView.context, spacing, titleTopSpacing, 0)
            }

            3 -> {
                val dividerItem =
                    CollectionUtils2.getItem(position - adapter.headerViews.size, adapter.items) as ResultItem?
                if (dividerItem is DividerItem) {
                    AppUtils.setRtlAwareRect(outRect, recyclerView.context, spacing, titleSpacing, 0)
                }
            }

            else -> {
                outRect.set(0, 0, 0, 0)
            }
        }
    }
}
