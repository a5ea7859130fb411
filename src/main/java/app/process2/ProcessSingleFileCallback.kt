package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import java.io.File
import app.model.StencilModel

class ProcessSingleFileCallback(
    private val activity: NewProcessActivity
) : (String, StencilModel) -> Unit {
    override fun invoke(processFilePath: String, stencilModel: StencilModel) {
        with(activity) {
            runBatchProcess(listOf(File(processFilePath)), null, stencilModel, ScreenProcessListener(activity))
        }
    }
}
