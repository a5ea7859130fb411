/*
 * Four fixed task states, each a singleton whose toString gives a short English name. DoneStatus
 * is another name for SuccessStatus, not a fifth state, so the two compare equal.
 */
package app.photo.crop

sealed class TaskStatus {
    /** 默认状态 */
    data object DefaultStatus : TaskStatus() {
        override fun toString(): String = "Default"
    }

    /** 处理中 */
    data object ProcessingStatus : TaskStatus() {
        override fun toString(): String = "Processing"
    }

    /** 成功 */
    data object SuccessStatus : TaskStatus() {
        override fun toString(): String = "Success"
    }

    /** 错误 */
    data object ErrorStatus : TaskStatus() {
        override fun toString(): String = "Error"
    }

    companion object {
        /** A finished task is a successful one. */
        val DoneStatus: TaskStatus get() = SuccessStatus
    }
}
