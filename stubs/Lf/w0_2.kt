// Stand-in for kotlinx.coroutines' JobKt under the name R8 gave it (not in any served artifact):
// b cancels the job of a coroutine context (kotlinx.coroutines.cancel(CoroutineContext)).
package Lf

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel

object w0_2 {
    @JvmStatic
    fun b(context: CoroutineContext) = context.cancel()
}
