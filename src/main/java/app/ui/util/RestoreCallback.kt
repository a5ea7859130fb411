package app.ui.util

import beautify2.FileStoreApi
import beautify2.RestoreStateHolder
import kotlinx.coroutines.CoroutineScope

/** Runs the holder's restore on its task queue; [store] is the engine whose state is restored. */
class RestoreCallback(
    private val holder: RestoreStateHolder,
    val store: FileStoreApi,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.restore()
    }
}
