/*
 * Invoked with any throwable or with null, it cancels the call unless the call is already
 * canceled.
 */
package app.ui.callbacks

import app.net.HttpCall

class CancelOnError(private val job: HttpCall) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (!job.canceled) job.cancel()
    }
}
