package app.config2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/** The filter config provider under the name its callers use. */
typealias RemoteDataProvider = NewRemoteDataProvider

/**
 * Remote config state: cached, pending and applied config plus the scope for background work.
 */
class NewRemoteDataProvider {
    /** Applied config content. */
    @Volatile var appliedConfig: String? = null
    /** Cached config waiting to be applied (loaded from the stored file or assets). */
    @Volatile var pendingConfig: String? = null
    /** Version of the locally stored config. */
    @Volatile var remoteVersion: Int = 0
    /** Time of the last remote fetch in milliseconds; 0 before the first fetch. */
    var lastFetchTime: Long = 0L
    /** Set when applying was requested while no config was cached; the next loaded config is applied at once. */
    @Volatile var deferredFlag: Boolean = false

    /** True once a config has been applied. */
    val updating = AtomicBoolean(false)

    /** Listener invoked when config is applied. */
    var listener: FiltersConfigCallback? = null

    /** The listener under the name the config fetcher sets. */
    var pullCallback: FiltersConfigCallback?
        get() = listener
        set(value) { listener = value }

    /** Scope for background coroutines; failures are logged. */
    val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + ErrorLogHandler(CoroutineExceptionHandler.Key)
    )

    var job: Job? = null

    companion object {
        /** Shared map; entry 1 is cleared when a pending config is applied. */
        val registry = mutableMapOf<Any, Any>()

        private val instances = mutableMapOf<Int, NewRemoteDataProvider>()

        /** One provider per config slot. */
        @Synchronized
        fun getInstance(type: Int): NewRemoteDataProvider = instances.getOrPut(type) { NewRemoteDataProvider() }

        /** Returns true if uuid falls within the given percentage rate. */
        fun isInReleaseRate(releaseRate: Int, uuid: String): Boolean =
            (uuid.hashCode() and 0x7FFFFFFF) % 100 < releaseRate

        /**
         * Applies the pending config once and notifies the listener.
         * If no config is pending, marks the next loaded config to be applied at once.
         */
        fun applyPendingConfig(provider: NewRemoteDataProvider) {
            // Once a config is applied, later calls do nothing; updating is never reset here.
            if (provider.updating.get()) return
            val cached = provider.pendingConfig
            if (cached.isNullOrEmpty()) {
                // With nothing cached, the flag makes fetchRemoteData apply its first loaded
                // config at once.
                provider.deferredFlag = true
                return
            } else if (provider.updating.compareAndSet(false, true)) {
                provider.appliedConfig = provider.pendingConfig
                provider.listener?.notifyReady()
                provider.pendingConfig = null
                // The registry removal runs on the IO scope, not on the caller's thread.
                provider.scope.launch {
                    registry.remove(1)
                }
            }
        }
    }
}
