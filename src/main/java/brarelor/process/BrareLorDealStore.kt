package brarelor.process

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

object BrareLorDealStore {

    // Global scope, independent of any screen's lifecycle
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var lastSavedPath: String? = null

    // The request that is currently running
    private var pendingRequest: Deferred<*>? = null

    /**
     * A call joins the request that is still running, or else starts a new async job on the shared
     * scope, and a failure in one job does not cancel the others because of the SupervisorJob.
     */
    fun <T> submitOrJoin(block: suspend () -> T): Deferred<T> {
        synchronized(this) {
            val pending = pendingRequest
            if (pending != null && pending.isActive) {
                @Suppress("UNCHECKED_CAST")
                val joined = pending as Deferred<T>
                return joined
            }
            return scope.async { block() }.also { pendingRequest = it }
        }
    }
}
