package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.VideoListAdapter
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Items of view type 1001 or 1003 take two grid spans, and every other item takes one.
 */
internal class VideoSpanSizeLookup(
    private val adapter: VideoListAdapter,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val itemType = adapter.getItemViewType(position)
        return if (itemType == 1001 || itemType == 1003) 2 else 1
    }
}
