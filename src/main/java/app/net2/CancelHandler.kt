/*
 * Cancels an HTTP call when a coroutine is cancelled, unless the call already finished.
 */
package app.net2

import app.net.HttpCall
import app.net.isDone

class CancelHandler(private val job: HttpCall) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (!job.isDone) job.cancel()
    }
}
