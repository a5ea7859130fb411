/*
 * Suspend step that downloads the request's imgUrl into imgFile through PhotoProcessUtilImpl, then
 * stores the returned file's path in refUri for the caller to read.
 */
package beautify2

import kotlinx.coroutines.CoroutineScope
import download.DownloadRequest
import java.io.File
import kotlin.jvm.internal.Ref

class DownloadS3ResultFileAction(
    val request: DownloadRequest,
    val imgFile: File,
    val refUri: Ref.ObjectRef<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = PhotoProcessUtilImpl.downloadToFile(request.imgUrl, imgFile)
        refUri.element = response.path
    }
}
