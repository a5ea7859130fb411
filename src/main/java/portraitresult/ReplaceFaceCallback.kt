package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.resultPathOf
import app.model.AiPortraitModel
import app.model.StencilModel

/** After the faces were replaced: [stencil]'s new result is shown and the face row reloaded. */
class ReplaceFaceCallback(private val activity: AiPortraitResultActivity) : (AiPortraitModel, StencilModel) -> Unit {
    override fun invoke(model: AiPortraitModel, stencil: StencilModel) {
        activity.setCurrentStencil(stencil)
        val path = model.resultPathOf(stencil)
        activity.resultPath = path
        if (path.isNotEmpty()) activity.showResult(path, true)
        activity.refreshFaceList(stencil, true)
    }
}
