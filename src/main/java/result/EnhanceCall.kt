package result

/** The outcome of one enhance step: its data, or the error that stopped it. */
data class EnhanceCall<T>(
    val executionError: EnhanceException?,
    val resultData: T?,
) {
    /** The data, or the step's error thrown for the caller's error handling. */
    fun result(): T? {
        executionError?.let { throw it }
        return resultData
    }
}
