package beautify2

import app.model.BeautifyModel
import app.request.StringDecoder
import io.flutter.plugin.platform.m_2
import app.result.QueryResult as ProcessResult

private fun processDurationEstimate(callback: m_2, beautifyModel: BeautifyModel, result: ProcessResult) {
    val count = beautifyModel.uploadFilePath
    val delay = FileUploader.calculateRetryDelay(result.pairs.size, count)
    callback.g(78, 98, delay)
    callback.d(StringDecoder.decode("", ""), false)
}
