/*
 * Click listener that dispatches on kind: 0 treats target as an OptionDialog, notifies its
 * listener and dismisses it, while any other kind treats target as a PhotoCropActivity.
 */
package app.ui.dialog

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import android.view.View
import editor.step.StepType

class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if target is not the type that kind implies.
                val owner = target as OptionDialog
                owner.listener?.onSelected()
                owner.dismiss()
            }
            else -> {
                val owner = target as PhotoCropActivity
                val t = owner.photoEditor.stepType
                if (t !== StepType.NONE) {
                    owner.cancelEdit()
                }
            }
        }
    }
}
