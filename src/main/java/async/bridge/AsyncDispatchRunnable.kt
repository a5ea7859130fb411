/*
 * Runs one of two jobs, chosen by which constructor built it. Kind 0 passes the outcome of a
 * finished ListenableFuture to a coroutine continuation. Kind 1 builds a MeasurementTask from the
 * stored task object and hands it to the measurement service's zzkx. The target and argument
 * fields hold different objects for each kind, so run casts them back according to kind.
 */
package async.bridge

import com.google.common.util.concurrent.ListenableFuture as ObservableFuture
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.zzkx
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CancellableContinuation
import measurement.MeasurementTask

class AsyncDispatchRunnable : Runnable {
    private val kind: Int
    private val target: Any
    private val argument: Any

    constructor(future: ObservableFuture<*>, continuation: CancellableContinuation<Any?>) {
        this.kind = 0
        this.target = future
        this.argument = continuation
    }

    constructor(service: AppMeasurementDynamiteService, task: Any) {
        this.kind = 1
        this.argument = service
        this.target = task
    }

    override fun run() {
        when (this.kind) {
            0 -> {
                val future: ObservableFuture<*> = this.target as ObservableFuture<*>
                val continuation: CancellableContinuation<Any?> =
                    this.argument as CancellableContinuation<Any?>
                // A cancelled future cancels the continuation with no cause instead of reading a
                // result.
                if (future.isCancelled) {
                    continuation.cancel(null as Throwable?)
                } else {
                    try {
                        continuation.resumeWith(Result.success(FutureResults.getResult(future)))
                    } catch (e: ExecutionException) {
                        // The cause is unwrapped from the ExecutionException, so the continuation
                        // resumes with the future's own error rather than the wrapper.
                        val t: Throwable = e.cause!!
                        continuation.resumeWith(Result.failure(t))
                    }
                }
            }

            else -> {
                val zzkx: zzkx = (this.argument as AppMeasurementDynamiteService).a.m()
                zzkx.e()
                zzkx.i()
                zzkx.n(
                    MeasurementTask(
                        zzkx,
                        zzkx.x(false),
                        this.target
                    )
                )
            }
        }
    }
}
