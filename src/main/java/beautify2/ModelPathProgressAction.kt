package beautify2

import app.functional.CoroutineLauncher
import app.functional.DefaultDispatcher
import app.model.FilterGroupModel
import app.process2.FilterProgressAdapter

class ModelPathProgressAction(
    private val callback: FilterProgressAdapter,
    private val model: FilterGroupModel
) {
    suspend operator fun invoke() {
        val filePath = model.uploadFilePath

        @Suppress("DEPRECATION")
        val totalSize = CoroutineLauncher.runOn(
            DefaultDispatcher.io,
            TotalFileSizeLoader(filePath)
        )

        callback.onProgress(15, 75, totalSize)
    }
}
