/*
 * Click handlers selected by kind. Kind 0 handles a tap on an item's text: the first time, it
 * dismisses the guide highlight, and on every tap it forwards the click to the activity. Any other
 * kind scrolls a list to the top and gives the fragment's onResume as the scroll callback. The
 * first and second fields are cast per kind on each call.
 */
package app.video.guide

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.VideoModel
import app.photo.ui2.FaceFragment
import app.prefs.PhotoPrefRepository
import app.util.scrollToTop
import app.video.task.GuidePlayListener as VideoTaskItem

internal class GuideItemAction(
    private val kind: Int,
    val first: Any,
    val second: Any,
) : (Any?) -> Any {
    override fun invoke(target: Any?): Any = when (kind) {
        0 -> {
            val view = target as AppCompatTextView
            val holder = first as VideoTaskItem
            val model = second as VideoModel

            val itemAdapter = holder.adapter
            holder.holder.bindingAdapterPosition
            val activity = itemAdapter.host.activity
            // The stored flag makes the dismissal happen once; later taps go straight to
            // onGetClick.
            if (!PhotoPrefRepository.getInstance(activity).isGuideHighlightDismissed) {
                PhotoPrefRepository.getInstance(activity).isGuideHighlightDismissed = true
                activity.guideJob?.cancel(null)
                activity.adapter?.let { adapter ->
                    val pos = activity.centerPosition
                    // The range rebind starts 15 before the centre position and spans 30 items
                    // with the same payload; for example, centre 40 covers positions 25 to 54.
                    adapter.highlighted = false
                    // 重绑底层高亮态
                    adapter.notifyItemRangeChanged(pos - 15, 30, "nt_ssg")
                }
            }
            activity.onGetClick()
            Unit
        }

        else -> {
            target as View
            val fragment = second as FaceFragment
            val recyclerView = first as RecyclerView
            // fragment.onResume is handed to scrollToTop as its callback rather than called here
            // directly.
            recyclerView.scrollToTop { fragment.onResume() }
            Unit
        }
    }
}
