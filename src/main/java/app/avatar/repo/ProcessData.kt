package app.avatar.repo

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The result of one stencil cover preload of notifyDataChange: any failure clears [ready], and
 * once every started load ([pending]) has answered, the change flag is set from [ready].
 */
internal class ProcessData(
    private val ready: Ref.BooleanRef,
    private val pending: Ref.IntRef,
    private val urls: List<String>,
) : (Boolean, Any?) -> Unit {
    override fun invoke(success: Boolean, model: Any?) {
        val allDone = synchronized(urls) {
            if (!success) ready.element = false
            pending.element--
            pending.element <= 0
        }
        if (allDone) StencilDataRepo.scope.launch { preloadImage(ready) }
    }
}
