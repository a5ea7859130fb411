/*
 * Each instance dispatches on a fixed kind, casting target and argument for that kind, and then
 * fills an adapter, switches a loading view, submits a redeem code, queries a SQLite connection,
 * or schedules a height task. Only kind 3 returns data: a list of Data decoded from blobs. Every
 * other kind returns Unit and ignores a null argument.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarResultActivity
import ai.photo.enhancer.photoclear.view.ImportLoadingView
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import app.adapter.RecyclerHeightRunner
import app.adapter.VideoSelectFragment
import app.feedback.dialog.FeedbackInputView
import app.photo.ui.DeferredUiAction as ResultActionCallback
import redeem.RedeemCodeHelper
import kotlin.math.max

/**
 * Callback dispatcher chosen by [kind]:
 * 0 face style list update, 1 avatar result loading state, 2 redeem code submit,
 * 3 reading prerequisite outputs of a work spec, other values the photo list height.
 */
class DataUpdateCallback(
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                // first is a number and second the album list; the list is copied into a new
                // ArrayList, and a negative first is clamped, so -1 becomes 0.
                val pair = p1 as Pair<*, *>?
                if (pair != null) {
                    (target as MelvoNorPhotoActivity).styleAdapter?.apply {
                        @Suppress("UNCHECKED_CAST")
                        setData(ArrayList(pair.second as List<app.media.model.AlbumModel>), max((pair.first as Number).toInt(), 0))
                    }
                }
                Unit
            }
            1 -> {
                val show = p1 as Boolean?
                if (show != null) {
                    val activity = target as AvatarResultActivity
                    // When show is false, the loading view switches to a success state that
                    // carries a callback holding the activity; when show is true, the view is only
                    // made visible.
                    if (!show) {
                        val empty = activity.emptyView.value as ImportLoadingView?
                        if (empty != null) {
                            val string = activity.getString(2131952884)
                            empty.showSuccess(string, ResultActionCallback(activity, 0))
                        }
                    } else {
                        activity.emptyView.value?.visibility = View.VISIBLE
                    }
                }
                Unit
            }
            2 -> {
                // The tapped view only needs to be an AppCompatTextView, because the code is read
                // from the editor.
                p1 as AppCompatTextView
                val inputView = target as FeedbackInputView
                // Trimming turns a code made only of spaces into an empty string, so it is not
                // submitted.
                val str = inputView.editor?.text
                    ?.toString()?.trim()?.toString()
                if (!str.isNullOrEmpty()) {
                    RedeemCodeHelper.redeem(inputView.activity, str)
                }
                Unit
            }
            3 -> {
                // The target is the work spec id that gets bound into the query.
                target as String
                val tempFile = p1 as SQLiteConnection
                // The subquery finds the ids this work spec depends on, and the outer query reads
                // their outputs.
                val str2 = """SELECT output FROM workspec WHERE id IN
             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)""".trimIndent()
                val readCompositeFromStatement = tempFile.prepare(str2)
                val persistedArray = ArrayList<Data>()
                // The finally block closes the statement even when binding, stepping or decoding
                // throws.
                try {
                    readCompositeFromStatement.bindText(1, target)
                    // step is true once per row, so the list holds one Data per prerequisite and
                    // is empty when there are none.
                    while (readCompositeFromStatement.step()) {
                        persistedArray.add(Data.fromByteArray(readCompositeFromStatement.getBlob(0)))
                    }
                } finally {
                    readCompositeFromStatement.close()
                }
                persistedArray
            }
            else -> {
                val it = p1 as Boolean?
                if (it == true) {
                    val fragment = target as VideoSelectFragment
                    // The flag is set before posting, so later true values are ignored for as long
                    // as it stays set.
                    if (!fragment.heightPosted) {
                        fragment.heightPosted = true
                        val recyclerView = fragment.recyclerView
                        if (recyclerView != null) {
                            // post queues the runner on the view's message queue instead of
                            // running it right away.
                            recyclerView.post(RecyclerHeightRunner(fragment, recyclerView))
                        }
                    }
                }
                Unit
            }
        }
    }
}
