/*
 * Marks the UiState whose processId equals targetId as no longer new by copying it, and returns
 * every other state unchanged.
 */
package avatar.queue

import model.UiState

class TimestampMatcher(private val targetId: Long) : Function1<Any?, Any?> {
    override operator fun invoke(param: Any?): Any? {
        val s = param as UiState
        return if (s.processId == targetId) s.copy(isNew = false) else s
    }
}
