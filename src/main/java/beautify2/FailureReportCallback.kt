package beautify2

import app.process2.FilterProgressAdapter

/** Hands a failure's title and detail to the adapter's exception log. */
class FailureReportCallback(private val adapter: FilterProgressAdapter) : (String, String) -> Unit {
    override fun invoke(title: String, detail: String) = adapter.onException(title, detail)
}

/** The same exception-log hand-over under its other name. */
typealias CharDecodeState = FailureReportCallback

/** Logs this failure code through [PhotoFileStore.reportFailure]. */
internal fun Int.reportFailure(detail: String, logLocal: (String, String) -> Unit) =
    PhotoFileStore.reportFailure(this, detail, logLocal)
