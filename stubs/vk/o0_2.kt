// Stand-in for kotlinx.coroutines' Dispatchers under the name R8 gave it (not in any served
// artifact): b is the IO dispatcher.
package vk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object o0_2 {
    @JvmField
    val b: CoroutineDispatcher = Dispatchers.IO
}
