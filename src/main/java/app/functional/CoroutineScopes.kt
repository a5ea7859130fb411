package app.functional

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/** Scope helpers: is a screen's (or a scope's) coroutine scope still running. */
object CoroutineScopes {
    /** True while the owner is not destroyed (a LifecycleOwner) or still active (a CoroutineScope). */
    @JvmStatic
    fun isAlive(owner: Any?): Boolean = when (owner) {
        is LifecycleOwner -> owner.lifecycle.currentState != Lifecycle.State.DESTROYED
        is CoroutineScope -> owner.isActive
        else -> false
    }

    @JvmStatic fun isScopeActive(owner: Any?): Boolean = isAlive(owner)
    @JvmStatic fun isActive(owner: Any?): Boolean = isAlive(owner)

    @JvmStatic fun scopeOf(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** The owner's lifecycle scope: cancelled when the owner is destroyed. */
    @JvmStatic fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
