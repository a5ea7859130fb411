package app.beautify.panel

import kotlinx.coroutines.CancellationException

/** Completion of a brush-stroke job: a failure other than cancellation is printed. */
class DrawCompletionHandler(private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause != null && cause !is CancellationException) {
            cause.printStackTrace()
        }
    }
}
