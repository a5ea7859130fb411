/*
 * Holds the working state of processRequest across suspensions: the callback, loop counters,
 * iterator, retry flag, entry map, result lists, and success and failure counters shared through
 * Ref holders.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.avatar.task

import app.facestyle.FaceStyleProcessingHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

private class OnExecuteContinuation(
    private val task: FaceStyleProcessor,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var callback: FaceStyleProcessingHelper.FaceStyleProcessData? = null

    var index: Int = 0

    var count: Int = 0

    var total: Int = 0

    var position: Int = 0

    var iterator: MutableIterator<Any>? = null

    var limit: Int = 0

    var isRetry: Boolean = false

    var objectRef: Ref.ObjectRef<*>? = null

    var pairs: List<Any>? = null

    var name: String? = null

    var isDone: Boolean = false

    var entries: Map<*, *>? = null

    var results: List<Any>? = null

    var successCount: Ref.IntRef? = null

    var failureCount: Ref.IntRef? = null

    var result: Any? = null

    var stateFlags: Int = 0

    /**
     * Each resume stores the result, sets the sign bit of stateFlags and calls processRequest
     * again with this object. Its null and 0 arguments carry nothing, so the resumed call has only
     * these fields to work from.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.stateFlags = this.stateFlags or Int.MIN_VALUE
        return task.processRequest(null, 0, this)
    }
}
