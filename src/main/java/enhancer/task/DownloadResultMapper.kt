package enhancer.task

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class DownloadResultMapper(
    private val headers: Map<String, String>,
    private val task: AbDownloadTask,
    private val context: Context,
    private val directory: String,
) {
    /** Downloads every entry in parallel and maps each key to the path of its downloaded file. */
    suspend operator fun invoke(scope: CoroutineScope): Map<String, String> {
        var index = 0
        val jobs = headers.map { (key, value) ->
            val i = index++
            scope.async {
                val applicationContext = context.applicationContext
                val fileName = key.substringAfterLast('/', key)
                val path = task.buildFilePath(applicationContext, directory, fileName, i)
                val downloaded = withContext(Dispatchers.IO) { task.downloadToPath(path, value) }
                if (downloaded) key to path else null
            }
        }

        return jobs.awaitAll().filterNotNull().associate { it }
    }
}
