// Stand-in for androidx.lifecycle's obfuscated WithLifecycleState helpers (not in the served
// artifacts): a = whenResumed on an owner, b = whenStateAtLeast on a lifecycle.
@file:Suppress("DEPRECATION")
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope

object I_2 {
    @JvmStatic
    suspend fun <T> a(owner: LifecycleOwner, block: suspend CoroutineScope.() -> T): T =
        owner.lifecycle.whenResumed(block)

    @JvmStatic
    suspend fun <T> b(lifecycle: Lifecycle, state: Lifecycle.State, block: suspend CoroutineScope.() -> T): T =
        lifecycle.whenStateAtLeast(state, block)
}
