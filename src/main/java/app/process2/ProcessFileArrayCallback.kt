package app.process2

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import java.io.File
import app.model.StencilModel

class ProcessFileArrayCallback(
    private val activity: NewProcessActivity
) : (Array<String>, StencilModel) -> Unit {
    override fun invoke(filePathArray: Array<String>, stencilModel: StencilModel) {
        with(activity) {
            runBatchProcess(
                filePathArray.map { path ->
                    File(path)
                },
                null, stencilModel, ScreenProcessListener(activity)
            )
        }
    }
}
