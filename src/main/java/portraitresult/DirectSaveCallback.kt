package portraitresult

import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import app.model.AiPortraitModel
import app.model.StencilModel

/** Save without the options sheet (users who need no unlock): the result goes straight to sharing. */
class DirectSaveCallback(private val activity: AiPortraitResultActivity) : (AiPortraitModel, StencilModel) -> Unit {
    override fun invoke(model: AiPortraitModel, stencil: StencilModel) {
        activity.awaitingUnlock = true
        activity.openShare()
    }
}
