package scan

import app.photo.files.ImageFileUtils
import kotlinx.coroutines.CoroutineScope

/** Off the main thread, rewrites the prepared upload photo upright when its EXIF says it is rotated. */
class FileScanJob(private val path: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ImageFileUtils.processFile(path)
}
