package restoreui

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the restore result thumbnails: every item after the first starts one item spacing after
 * the one before, which is the gap the screen counts when it sizes the list.
 */
class ResultItemDecoration(private val activity: RestoreResultActivity) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position > 0) {
            outRect.left = activity.itemSpacing.value
        }
    }
}
