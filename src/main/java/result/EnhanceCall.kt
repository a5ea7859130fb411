package result

/** The outcome of one enhance step: its data, or the error that stopped it. */
data class EnhanceCall<T>(
    val executionError: EnhanceException?,
    val resultData: T?,
)
