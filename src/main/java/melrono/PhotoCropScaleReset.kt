/*
 * Clears the crop editor's edits on click, then animates the ruler by the negative of its current
 * scale.
 */
package melrono

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import android.view.View

class PhotoCropScaleReset(
    private val activity: PhotoCropActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        activity.photoEditor.resetEdits()
        // A missing ruler or state yields 0f.
        val scale = activity.rulerView?.scaleState?.value?.scale ?: 0f
        activity.rulerView?.applyScaleWithAnimation(-scale, true)
    }
}
