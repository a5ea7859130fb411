/*
 * Runs a two-argument block against a scope job and turns the outcome into a coroutine-style
 * return: the suspension marker, an unboxed value, or a thrown cause. Exceptions from the block
 * are wrapped as FailedResult, so they go through the same tryComplete path as normal values.
 */
package app.coroutine2

import app.functional.CompletionStates
import app.functional.FailedResult
import app.hashtable.ScopeJob
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object CoroutineRunner {
    fun invokeAndComplete(scope: ScopeJob, receiver: ScopeJob, block: Function2<Any?, ScopeJob, Any?>): Any? {
        val result = try { block.invoke(receiver, scope) } catch (e: Throwable) { FailedResult(false, e) }
        val suspended = COROUTINE_SUSPENDED
        return when { result === suspended -> suspended
            else -> { val mapped = scope.tryComplete(result)
                // PENDING from tryComplete means the scope cannot finish yet. The caller then sees
                // a suspension, and afterCompletion is not run.
                when { mapped === CompletionStates.PENDING -> suspended
                    else -> { scope.afterCompletion()
                        if (mapped is FailedResult) throw mapped.cause
                        CompletionStates.unbox(mapped) } } } }
    }
}
