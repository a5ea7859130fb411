/*
 * Returns 2 for adapter view types 1001 and 1003, so they span the whole two-column grid; every
 * other item takes one cell.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.video.a_list.VideoListAdapter
import androidx.recyclerview.widget.GridLayoutManager

class VideoSpanSizeLookup(
    private val adapter: VideoListAdapter
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return when (adapter.getItemViewType(position)) {
            1001,
            1003 -> {
                return 2
            }
            else -> {
                return 1
            }
        }
    }
}
