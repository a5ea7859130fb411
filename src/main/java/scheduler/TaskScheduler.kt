package scheduler

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs the storage download tasks off the calling thread, on a small shared pool. */
object TaskScheduler {
    @JvmField
    val executor: Executor = Executors.newFixedThreadPool(3)
}
