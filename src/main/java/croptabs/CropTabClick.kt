package croptabs

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import editor.step.StepType

/** The crop tab of the crop panel: marks the tab and shows the crop tools. */
class CropTabClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (view.isSelected) return
        activity.selectCropTab(StepType.CROP)
        activity.showTransformPanel(StepType.CROP)
    }
}
