package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.AiPortraitResultActivity
import app.model.AiPortraitModel
import app.model.StencilModel
import parcelcompat.UserImageExtras

class ShowAiPortraitResultCallback(
    private val activity: NewProcessActivity
) : (AiPortraitModel, StencilModel) -> Unit {

    override fun invoke(resultAiPortraitModel: AiPortraitModel, processStencilModel: StencilModel) {
        with(activity) {
            val bkUiList = activity.run {
                UserImageExtras.getUserImages(intent)
            }
            if (bkUiList != null) {
                AiPortraitResultActivity.start(
                    this,
                    resultAiPortraitModel,
                    processStencilModel,
                    isSample,
                    userImages = bkUiList
                )
            } else {
                AiPortraitResultActivity.start(
                    this,
                    resultAiPortraitModel,
                    processStencilModel,
                    isSample,
                    userImages = emptyList()
                )
            }

        }
    }
}
