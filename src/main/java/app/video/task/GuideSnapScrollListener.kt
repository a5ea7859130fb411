/*
 * Tracks which card the snap helper settles on in the endless guide list. Each accepted
 * scroll-state change maps the snapped child's adapter position to an item index and stores the
 * raw position as the activity's center. Once scrolling is idle, the activity and adapter are told
 * whether the index changed.
 */
package app.video.task

import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import app.analytics.EventLogger
import androidx.recyclerview.widget.RecyclerView
import app.avatar.repo.AnalyticsLogger
import app.model2.VideoModel

class GuideSnapScrollListener(
    private val items: List<VideoModel>?,
    private val activity: AiDalnoVelListActivity,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only idle (0) and settling (2) pass; dragging returns early.
        if (newState != 0 && newState != 2) {
            return
        }
        val currentItems = items ?: return
        val size = currentItems.size
        val guideActivity = activity
        val snapHelper = guideActivity.snapHelper ?: return
        val snapView = snapHelper.findSnapView(recyclerView.layoutManager) ?: return
        val snapPosition = recyclerView.getChildAdapterPosition(snapView)
        // Wrap the position in the endless list back to an index in the items
        val newPosition = (((snapPosition - Int.MAX_VALUE / 2) % size) + size) % size
        guideActivity.centerPosition = snapPosition
        // Settling stops here, having only updated the center.
        if (newState != 0) {
            return
        }
        // A new index logs a swipe, rebinds the card with nt_ss, stores index and model, then
        // refreshes the header.
        if (guideActivity.currentPosition != newPosition) {
            EventLogger.logEvent("video", "a_video_guide_swipe", AnalyticsLogger.instance)
            val guideAdapter2 = guideActivity.adapter
            if (guideAdapter2 != null) {
                guideAdapter2.notifyItemChanged(snapPosition, "nt_ss")
            }
            guideActivity.currentPosition = newPosition
            guideActivity.currentModel = guideActivity.adapter?.models?.get(newPosition)
            guideActivity.updateHeader()
            return
        }
        // Landing on the same index only sends nt_sc.
        val guideAdapter3 = guideActivity.adapter
        if (guideAdapter3 != null) {
            guideAdapter3.notifyItemChanged(snapPosition, "nt_sc")
        }
    }
}
