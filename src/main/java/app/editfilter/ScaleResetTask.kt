/*
 * For kind 0, flips the photo horizontally and animates the ruler to its negated scale; any other
 * kind opens the RTerm screen from the result share activity.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.RTerm
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import android.content.Intent

class ScaleResetTask(
    val activity: BaseActivity,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when(kind) {
            0 -> with(activity as PhotoEditActivity) {
                photoEditor.editorCore.flipHorizontal()
                // A missing ruler view or scale gives 0.0f; otherwise the sign is flipped, so 0.8
                // animates to -0.8.
                val scale = rulerView?.scaleState?.value?.scale ?: 0.0f
                rulerView?.applyScaleWithAnimation(scale * -1, true)
            }
            else -> (activity as NewResultShareActivity).startActivity(Intent(activity, RTerm::class.java))
        }
    }
}
