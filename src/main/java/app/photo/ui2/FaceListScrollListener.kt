/*
 * Pauses Glide image requests for the list fragment while it scrolls and resumes them when it is
 * idle. It also keeps a running vertical scroll total on the fragment so that its scroll button
 * can be shown or hidden.
 */
package app.photo.ui2

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class FaceListScrollListener(
    private val fragment: VideoListFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        (fragment.activity)?.let {
            if (!it.isFinishing) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(fragment).resumeRequests()
                } else {
                    Glide.with(fragment).pauseRequests()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // `dy` is positive when scrolling down and negative when scrolling up, so the sum follows
        // the net offset; for example, +120 then -40 leaves +80.
        fragment.videoCount += dy
        fragment.updateScrollButtonVisibility()
    }
}
