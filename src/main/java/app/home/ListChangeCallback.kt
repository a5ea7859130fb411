/*
 * Passes a VideoListModel's list to HomeFragment.applyVideoData unless it equals the captured
 * list.
 */
package app.home

import app.model.StencilModel
import app.model2.VideoListModel

/**
 * 视频列表变化时把新列表交给 HomeFragment。
 */
class ListChangeCallback(
    private val list: List<*>,
    private val adapter: HomeFragment
) : (VideoListModel) -> Unit {
    override fun invoke(model: VideoListModel) {
        val list = model.list
        // Uses equals, so an equal copy is ignored; this.list is the stored list.
        if (list != this.list) {
            @Suppress("UNCHECKED_CAST")
            adapter.applyVideoData(list as List<StencilModel>)
        }
    }
}
