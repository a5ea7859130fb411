package hooks

import java.util.concurrent.CopyOnWriteArrayList

/** Process-wide hooks that caches register when they are first set up. */
object AppHooks {
    private val hooks = CopyOnWriteArrayList<() -> Unit>()

    fun register(hook: () -> Unit) {
        hooks.add(hook)
    }
}
