package editcore

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import editor.step.StepType

/** The perspective tab of the crop panel: marks the tab, shows the perspective tools and opens on the horizontal axis, as the tool list's perspective does. */
class PerspectiveTabClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        if (view.isSelected) return
        activity.selectCropTab(StepType.PERSPECTIVE)
        activity.showTransformPanel(StepType.PERSPECTIVE)
        activity.selectHorizontalPerspective()
    }
}
