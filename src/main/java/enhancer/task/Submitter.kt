package enhancer.task

import android.content.Context

interface Submitter<T> {

    suspend fun submit(
        ctx: Context,
        token: String,
        engine: T,
    ): Any?
}
