/*
 * Dispatches click callbacks by the kind fixed at construction, casting target to the matching
 * owner. Kind 0 resets the photo editor's current control: in ADJUST mode the seek bar goes to 0,
 * and otherwise, if either perspective button is selected, the ruler animates back to scale 0.
 * Kind 1 dismisses a promo dialog. Any other kind closes a tip dialog's popup helper.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.home.TipDialog
import app.result.ui.PromoDialog
import app.util.CoroutineUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import editor.step.StepType

class ViewActionHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                val view = p0 as AppCompatImageView
                // Clicks on a disabled reset icon are ignored.
                if (!view.isEnabled) return
                val activity = target as PhotoEditActivity
                val sb = activity.photoEditor

                val mode = sb.editorCore.mode
                if (mode == StepType.ADJUST) {
                    val seekBar = activity.adjustSeekBar
                    if (seekBar != null) {
                        seekBar.setProgress(0)
                    }
                } else if ((activity.horizontalPerspectiveButton?.isSelected == true) ||
                    (activity.verticalPerspectiveButton?.isSelected == true)) {
                    val ruler = activity.rulerView
                    if (ruler != null) {
                        ruler.applyScaleWithAnimation(0.0f, false)
                    }
                }
            }
            1 -> {
                p0 as View
                val dialog = target as PromoDialog
                dialog.dismiss()
            }
            else -> {
                p0 as View
                val dialog = target as TipDialog
                val helper = dialog.popupHelper
                if (helper != null) {
                    val scope = helper.scope
                    // Resumes the helper's waiting coroutine, then releases the state
                    // holder. When there is no helper, nothing happens.
                    CoroutineUtils.resumeIfActive(scope, Unit)
                    val holder = helper.stateHolder
                    holder.dismiss()
                }
            }
        }
    }
}
