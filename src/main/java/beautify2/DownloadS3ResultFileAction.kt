package beautify2

import kotlinx.coroutines.CoroutineScope
import request.DownloadRequest
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Saves the result image at request.imgUrl into imgFile and publishes the saved path through
 * refUri.
 */
class DownloadS3ResultFileAction(
    val request: DownloadRequest,
    val imgFile: File,
    val refUri: AtomicReference<String?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = PhotoProcessUtil.saveFile(request.imgUrl, imgFile)
        // The path is set only after saveFile returns, so readers of refUri never see it before
        // the file is written.
        refUri.set(response.path)
    }
}
