/*
 * Runs one of five click actions picked by kind, casting the target and the argument to what that
 * kind expects: resetting the photo editor in a coroutine, dismissing the beauty model dialog
 * after logging an event, switching the avatar result's generating state, resetting the auto
 * beautify panel, or selecting page 1 of a list screen.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToListActivity
import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.beautify.panel.AutoBeautifyPanel
import app.ui.beautydialog.BeautyModelDialog
import kotlinx.coroutines.launch

class ViewClickHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override operator fun invoke(o: Any?): Any? = when (kind) {
        0 -> run {
            o as AppCompatImageView
            val activity = target as PhotoEditActivity
            activity.editorTracker.startTracking()
            activity.launch { activity.editorResetTask() }
            Unit
        }
        1 -> run {
            o as AppCompatTextView
            val holder = target as BeautyModelDialog
            // Mode 2 logs modelwrong_later, and every other mode logs modellod_later.
            holder.logEvent(if (holder.currentMode == 2) "modelwrong_later" else "modellod_later")
            holder.dismiss()
            Unit
        }
        2 -> run {
            // A null mode does nothing; mode 1 sets generating to false, and any other value sets
            // it to true.
            o as Int?
            val mode = o ?: return@run
            (target as AvatarStyleResultActivity).setGenerating(mode != 1)
            Unit
        }
        3 -> run {
            o as ImageView
            val panel = target as AutoBeautifyPanel
            panel.launchAction { panel.resetPanel() }
            Unit
        }
        else -> run {
            o as AppCompatTextView
            (target as MiroToListActivity).selectPage(1)
            Unit
        }
    }
}
