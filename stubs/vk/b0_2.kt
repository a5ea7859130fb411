// Stand-in for kotlinx.coroutines' CoroutineScopeKt under the name R8 gave it (not in any served
// artifact): b is MainScope(), a scope of its own on the main dispatcher.
package vk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

object b0_2 {
    @JvmStatic
    fun b(): CoroutineScope = MainScope()
}
