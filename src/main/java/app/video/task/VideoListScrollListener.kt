/*
 * Pauses Glide image requests while the video list moves and resumes them when it rests. It also
 * keeps a running vertical scroll offset on the activity.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

internal class VideoListScrollListener(
    private val activity: AiVideoListActivity,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val guideActivity = activity
        if (guideActivity.isFinishing) {
            return
        }
        // 0 is idle; dragging and settling both pause requests.
        if (newState == 0) {
            Glide.with(guideActivity).resumeRequests()
        } else {
            Glide.with(guideActivity).pauseRequests()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // The offset is a sum of deltas, e.g. scrolls of 30 and -10 leave it 20 higher.
        activity.scrollY += dy
        activity.updateFloatViewVisibility()
    }
}
