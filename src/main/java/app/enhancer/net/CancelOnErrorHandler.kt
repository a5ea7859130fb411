/*
 * Cancels the held OkHttp call when invoked, ignoring the error, unless it is already cancelled.
 */
package app.enhancer.net

class CancelOnErrorHandler(private val canceller: okhttp3.Call) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        if (!this.canceller.isCanceled()) {
            this.canceller.cancel()
        }
    }
}
