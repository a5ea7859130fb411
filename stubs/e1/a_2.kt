// Stand-in for the obfuscated coroutine launcher that R8 renamed (kotlinx-coroutines' launch with
// default arguments): starts block on scope in context.
package e1

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

object a_2 {
    @JvmStatic
    fun c(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: CoroutineStart?,
        block: suspend (CoroutineScope) -> Unit,
        mask: Int,
        marker: Any?
    ): Job = scope.launch(context, start ?: CoroutineStart.DEFAULT) { block(this) }
}
