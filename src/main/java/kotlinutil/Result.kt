package kotlinutil

/**
 * Reads the failure out of a continuation's boxed result (a value or kotlin.Result's failure
 * marker) for Java callers, who can't call kotlin.Result's inline members.
 */
object Result {
    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = kotlin.Result.success(result).exceptionOrNull()

    @JvmStatic
    fun exceptionOf(result: Any?): Throwable? = exceptionOrNull(result)
}
