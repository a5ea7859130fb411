/*
 * Cancels the wrapped future without interrupting a running task, whatever throwable, or null, it
 * receives.
 */
package async.bridge

import com.google.common.util.concurrent.ListenableFuture as ObservableFuture

class FutureCancelCallback(private val future: ObservableFuture<Any?>) : Function1<Throwable?, Unit> {
    override fun invoke(t: Throwable?) {
        future.cancel(false)
    }
}
