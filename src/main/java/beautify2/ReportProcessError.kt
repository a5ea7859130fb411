package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder
import editor.error.RetouchException

/**
 * 向 [FilterProgressAdapter] 报告处理错误，并记录失败。
 *
 * @param error 异常信息
 */
internal class ReportProcessError(
    private val progressReporter: FilterProgressAdapter,
    private val error: RetouchException
) {
    suspend operator fun invoke() {
        progressReporter.onError(error.code, error)
        PhotoFileStore.reportFailure(error.code, StringDecoder.decode("", ""), CharDecodeState(progressReporter))
    }
}
