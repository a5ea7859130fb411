package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import app.model.AiPortraitModel
import app.model.StencilModel

class ShowAiPortraitResultCallback(
    private val activity: NewProcessActivity
) : (AiPortraitModel, StencilModel) -> Unit {

    override fun invoke(resultAiPortraitModel: AiPortraitModel, processStencilModel: StencilModel) {
        with(activity) {
            val bkUiList = activity.run {
                userImages
            }
            if (bkUiList != null) {
                AiPortraitResultActivity.AiPortraitLauncher.launch(
                    this,
                    resultAiPortraitModel,
                    processStencilModel,
                    extraFlag,
                    userImages = bkUiList
                )
            } else {
                AiPortraitResultActivity.AiPortraitLauncher.launch(
                    this,
                    resultAiPortraitModel,
                    processStencilModel,
                    extraFlag,
                    userImages = emptyList()
                )
            }

        }
    }
}
