package enhancer.task

import download.Downloader as FileDownloader
import java.io.File
import log.LogUtil
import app.request.StringDecoder as StringHelper

/** Downloads [url] into [file]; returns null when the download failed. */
internal suspend fun fetchFile(url: String, file: File): Unit? {
    val result = runCatching<Unit> { FileDownloader.download(false, url, file) }
    result.exceptionOrNull()?.let { e ->
        e.printStackTrace()
        LogUtil.logError(StringHelper.concat("", ""), Exception(e))
    }
    return result.getOrNull()
}
