package ads.model

/**
 * Stage of a task flow, in run order; the last three are the end states (ordinals 6, 7, 8).
 * DONE and ERROR are other names of COMPLETED and FAILED.
 */
enum class Level {
    WAITING,
    DOWNLOAD,
    UPLOAD,
    REQUEST,
    LOOP,
    RESULT_DOWNLOAD,
    COMPLETED,
    FAILED,
    CANCELED;

    companion object {
        @JvmField
        val DONE = COMPLETED

        @JvmField
        val ERROR = FAILED

        /** Nothing reported yet: the first stage. */
        @JvmField
        val IDLE = WAITING
    }
}
