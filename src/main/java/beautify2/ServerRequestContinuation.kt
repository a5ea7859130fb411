package beautify2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.FilterGroupModel
import app.process2.FilterProgressAdapter

internal class ServerRequestContinuation(
	private val adapter: FilterProgressAdapter,
	private val group: FilterGroupModel,
) {
	suspend operator fun invoke() {
		val p = group.uploadFilePath
		val ms = withContext(Dispatchers.IO, EstimateProcessingTimeTask(p))
		adapter.onProgress(15, 75, ms.toLong())
	}
}
