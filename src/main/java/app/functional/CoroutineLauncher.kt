/*
 * Thin wrappers that hand their arguments to kotlinx launch and withContext, filling in library
 * defaults where the caller gives null.
 */
package app.functional

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Launch and context-switch helpers; null context or start means the defaults. */
object CoroutineLauncher {
    /**
     * JvmOverloads adds an overload without the trailing flags, so Java callers may leave it out.
     */
    @JvmStatic
    @JvmOverloads
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        flags: Int = 0,
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    /**
     * Suspends until block finishes on context and returns its value; an exception thrown by block
     * reaches the caller.
     */
    suspend fun <T> runOn(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T = withContext(context, block)
}
