package app.locale

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel

class CoroutineScopeHolder(override val coroutineContext: CoroutineContext) : AutoCloseable,
    kotlinx.coroutines.CoroutineScope {
    override fun close() {
        coroutineContext.cancel()
    }
}
