/*
 * Runs one of several deferred actions, chosen by the integer i that comes with the target object
 * obj. Case 0 completes a timed-out messaging request with a null result, after logging it. Cases
 * 1 and 2 call static methods on the library types named there. Case 3 sets up the restore preview
 * screen. Any other value updates an idle watcher. Each branch casts obj to its own type, so a
 * mismatched obj and i throws ClassCastException.
 */
package app.tasks

import Ab.k0_2
import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.restore.a_preview.PreviewAdapter
import ai.photo.enhancer.photoclear.restore.a_preview.RestorePreviewActivity
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.idle.IdleWatcher
import app.restore.preview.RestoreExitListener
import app.restore.preview.RestoreLoader
import app.restore.preview.RestoreMode
import app.restore.preview.RestoreModes
import app.restore.preview.SpacingDecoration
import app.ui.dialog.OptionDialog
import com.applovin.impl.i4_2
import com.applovin.impl.v1_2
import kotlinx.coroutines.launch

class TaskRunnable(val obj: Any, val i: Int) : Runnable {
    override fun run() {
        when (i) {
            0 -> {
                val request = obj as k0_2.a_2
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.getAction() + " finishing.")
                // trySetResult completes the task with null and does nothing if the task was
                // already completed.
                request.b.trySetResult(null)
            }
            1 -> i4_2.m(obj as i4_2)
            2 -> v1_2.g(obj as v1_2)
            3 -> {
                val restorePreview = obj as RestorePreviewActivity
                // With an empty image path, an option dialog is shown instead of the preview, and
                // its listener holds the activity.
                if (restorePreview.imagePath.length == 0) {
                    OptionDialog(restorePreview, RestoreExitListener(restorePreview)).apply {
                        initContent()
                        show()
                    }
                } else {
                    // Views are read through .value holders. The safe casts skip any view that is
                    // not of the expected type.
                    val viewParams2 = restorePreview.loadingGroup
                    (viewParams2.value as? Group)?.visibility = View.VISIBLE
                    val viewParams3 = restorePreview.titleView
                    (viewParams3.value as? AppCompatTextView)?.text = restorePreview.getString(R.string.img_restore_preview_title) + " \ud83d\udc47"
                    restorePreview.showResults()
                    val dimensionPixelSize = restorePreview.resources.getDimensionPixelSize(R.dimen.img_restore_spacing)
                    val dimensionPixelSize2 = restorePreview.resources.getDimensionPixelSize(R.dimen.img_restore_item_gap)
                    val viewParams = restorePreview.recyclerView
                    (viewParams.value as? RecyclerView)?.adapter = restorePreview.previewAdapter.value as PreviewAdapter
                    (viewParams.value as? RecyclerView)?.layoutManager = LinearLayoutManager(restorePreview, 0, false)
                    (viewParams.value as? RecyclerView)?.addItemDecoration(SpacingDecoration(restorePreview, dimensionPixelSize, dimensionPixelSize2))
                    (restorePreview.previewAdapter.value as PreviewAdapter).notifyDataSetChanged()
                    // indexOf returns -1 when the current mode is not in the list, so loading then
                    // starts at position 0.
                    val selected: RestoreMode = RestoreModes.current
                    val indexOf = RestoreModes.modes.indexOf(selected)
                    restorePreview.launch(block = RestoreLoader(restorePreview, if (indexOf > -1) indexOf else 0))
                }
            }
            else -> {
                val obj = obj as IdleWatcher
                // Once 300000 ms, five minutes, of idle time has built up, the host is flagged and
                // the counter restarts from 0.
                if (obj.idleMillis >= 300000L) {
                    obj.host.outer.idleReached = true
                    obj.idleMillis = 0L
                }
            }
        }
    }
}
