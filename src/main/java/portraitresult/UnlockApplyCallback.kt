package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.resultPathOf
import app.model.AiPortraitModel
import app.model.StencilModel

/**
 * A locked stencil was unlocked (by a reward of [scene] or a purchase): it becomes the current
 * stencil, its result is shown and the face row is redrawn without its lock.
 */
class UnlockApplyCallback(private val activity: AiPortraitResultActivity, private val scene: Int) : (AiPortraitModel, StencilModel) -> Unit {
    override fun invoke(model: AiPortraitModel, stencil: StencilModel) {
        activity.pendingStencil = null
        activity.saveButton()?.isEnabled = true
        activity.setCurrentStencil(stencil)
        val path = model.resultPathOf(stencil)
        if (path.isNotEmpty()) {
            activity.resultPath = path
            activity.showResult(path, true)
        }
        activity.faceAdapter?.notifyDataSetChanged()
        activity.refreshFaceList(stencil, false)
    }
}
