package enhancer.task

import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Returns true when the download of [url] into [file] finished without an error. */
internal suspend fun AbDownloadTask.downloadInto(url: String, file: File): Boolean = coroutineScope {
    val job = async { fetchFile(url, file) }
    job.await() != null
}
