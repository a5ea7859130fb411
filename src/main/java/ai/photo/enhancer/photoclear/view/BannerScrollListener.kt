/*
 * Pauses the banner while its list is being dragged or is settling, resumes it when idle, and
 * calls updateStatus only when that state flips.
 */
package ai.photo.enhancer.photoclear.view

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 滚动的监听器
 */
class BannerScrollListener(private val banner: BannerView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val paused = newState != RecyclerView.SCROLL_STATE_IDLE
        if (paused != banner.paused) {
            banner.paused = paused
            banner.updateStatus()
        }
    }
}
