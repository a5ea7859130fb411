/*
 * Mirrors list scrolling into the view model: any state other than 0
 * (RecyclerView.SCROLL_STATE_IDLE) sets scrollingState to true, and idle sets it to false.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.AlbumListActivity as AiPortraitSelectPhotoFragment
import androidx.recyclerview.widget.RecyclerView

internal class ScrollStateListener(private val fragment: AiPortraitSelectPhotoFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Nothing is updated while viewModel or scrollingState is null.
        fragment.viewModel?.scrollingState?.update(newState != 0)
    }
}
