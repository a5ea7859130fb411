package beautify2

import app.process2.FilterProgressAdapter
import app.request.StringDecoder

/**
 * 向 [FilterProgressAdapter] 报告累计时间。
 */
internal class ReportProgressTenths(
    private val progressReporter: FilterProgressAdapter,
    private val elapsed: Long
) {
    suspend operator fun invoke() {
        val label = StringDecoder.decode("", "")
        val tenths = elapsed / 10
        val formatted = if (tenths >= 10) StringDecoder.decode("", "") else tenths.toString()
        progressReporter.onTimeLog(label, formatted)
    }
}
