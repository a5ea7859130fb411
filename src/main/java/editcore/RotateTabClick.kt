package editcore

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import editor.step.StepType

/** The rotate tab of the crop panel: marks the tab, shows the rotate tools and opens the ruler at 0, as the tool list's rotate does. */
class RotateTabClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (view.isSelected) return
        activity.selectCropTab(StepType.ROTATE)
        activity.showTransformPanel(StepType.ROTATE)
        activity.rulerView?.setValue(0.0f, true)
    }
}
