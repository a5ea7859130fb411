/*
 * Runs one of four actions picked by the kind fixed at construction, casting the target and the
 * argument to the types that kind expects, so a mismatched pairing throws ClassCastException;
 * every branch returns Unit.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.RFacePhotoList
import ai.photo.enhancer.photoclear.avatar.a_select.SelectActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import app.beautify.panel.AutoBeautifyPanel
import face.MelvoNorProcessData

class ActionClickHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> run {
            p1 as View
            (target as PhotoEditActivity).refreshPanel()
            Unit
        }
        1 -> run {
            p1 as Unit
            val activity = target as SelectActivity
            // Page indexes of 2 and above all take this branch, and a null view model ends the
            // branch without navigating anywhere.
            if (activity.pageIndex >= 2) {
                // Last page: open the face photo list
                val vm = activity.viewModel ?: return@run
                val origin = activity.styleOrigin as Int
                // The selected styles and the history are copied into new lists, and an empty
                // history is passed as null rather than as an empty list.
                val p = MelvoNorProcessData(
                    vm.gender,
                    ArrayList(vm.selectedStyles),
                    vm.config?.historyPhotoList?.let { list -> if (list.isEmpty()) null else ArrayList(list) },
                )
                val intent = Intent(activity, RFacePhotoList::class.java).apply {
                    putExtra("key_face_process_data", p)
                    putExtra("key_origin", origin)
                }
                activity.startActivity(intent)
            } else {
                // The pre-increment stores the new index before the pager moves, e.g. pageIndex 0
                // becomes 1 and page 1 is shown.
                activity.getPager()?.setCurrentItem(++activity.pageIndex)
            }
            Unit
        }
        2 -> {
            p1 as ImageView
            (target as AutoBeautifyPanel).setProgressValue(0, applyRetouch = true)
            Unit
        }
        else -> run {
            p1 as View
            (target as EntranceMainActivity).viewModel.onSubscriptionStateChanged()
            Unit
        }
    }
}
