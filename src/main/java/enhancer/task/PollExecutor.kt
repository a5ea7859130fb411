package enhancer.task

import android.content.Context
import app.enhance.ResultItem
import app.enhance.request.RequestResult

/**
 * Asks for a task's result every delayMs until it is ready; gives the results as (remote path,
 * signed url) items.
 */
interface PollExecutor {
    suspend fun execute(delayMs: Long, context: Context, taskId: String): RequestResult<List<ResultItem>>
}
