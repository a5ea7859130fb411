package avatar.queue

import ui.UiState

class TimestampMatcher(private val targetId: Long) : Function1<Any?, Any?> {
    override operator fun invoke(param: Any?): Any? {
        val s = param as UiState
        // Only the state whose timestamp equals targetId is replaced by a copy. Others pass
        // through unchanged.
        return if (s.timestamp == targetId) UiState.copyOf(s, 0, 16255) else s
    }
}
