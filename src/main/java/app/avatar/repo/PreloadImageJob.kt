package app.avatar.repo

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Set the change flag to the loaded state on the main thread.
 */
internal suspend fun preloadImage(loaded: Ref.BooleanRef) {
    withContext(Dispatchers.Main) {
        StencilDataRepo.changeFlag.setValue(loaded.element)
    }
}
