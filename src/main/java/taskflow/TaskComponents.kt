package taskflow

import ads.model.Placement
import app.photo.actions.ResultFactory
import app.providers.ValueFactory
import kotlin.lazy as createDefaultLazy

class TaskComponents(
    val params: Placement.Record
) {
    val taskId = params.uuid
    val uploadTask = createDefaultLazy(ResultFactory(1))
    val requestTask = createDefaultLazy(ValueFactory(1))
    val loopTask = createDefaultLazy(AutoBeautifyState(0))
    val downloadTask = createDefaultLazy(DownloadTaskFactory(0))
    val mediaCallback = createDefaultLazy(MediaCallbackFactory())
}
