package beautify2

import kotlinx.coroutines.CoroutineScope

/**
 * Reads the upload file's size off the main thread and returns how long the first progress stretch
 * should last, in ms (the single-result estimate of [FileUploader.estimateTimeout]).
 */
class LoadFunction(private val filePath: String) : suspend (CoroutineScope) -> Long {
    override suspend fun invoke(scope: CoroutineScope): Long = FileUploader.estimateTimeout(1, filePath)
}
