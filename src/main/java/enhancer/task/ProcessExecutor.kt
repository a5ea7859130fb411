package enhancer.task

import android.content.Context
import app.enhance.request.RequestResult

/** Downloads the result urls into the run's folder [dirName]; gives the local paths in the same order. */
interface ProcessExecutor {
    suspend fun execute(
        context: Context,
        dirName: String,
        urls: List<String>,
        extras: List<Pair<String, String>>,
    ): RequestResult<List<String>>
}
