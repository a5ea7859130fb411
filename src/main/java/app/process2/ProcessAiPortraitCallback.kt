package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.model.AiPortraitModel
import app.model.StencilModel

class ProcessAiPortraitCallback(
    private val activity: NewProcessActivity
) : (StencilModel, AiPortraitModel) -> Unit {

    override fun invoke(stencilModel: StencilModel, aiPortraitModel: AiPortraitModel) {
        with(activity) {
            runBatchProcess(null, aiPortraitModel, stencilModel, ScreenProcessListener(this))
        }
    }
}
