package enhancer.task

import android.content.Context
import result.BatchResult
import result.EnhanceCall

/**
 * Resolves labels for the given names and name pairs and returns them as a [BatchResult].
 */
interface Executor2 {

    suspend fun execute(
        ctx: Context,
        token: String,
        packageNames: List<String>,
        queries: List<Pair<String, String>>,
    ): EnhanceCall<BatchResult>
}
