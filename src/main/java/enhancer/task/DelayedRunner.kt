package enhancer.task

import android.content.Context

interface DelayedRunner<T> {

    suspend fun runAfterDelay(
        delayMs: Long,
        ctx: Context,
        token: String,
    ): T?
}
