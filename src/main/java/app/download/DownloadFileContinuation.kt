/*
 * Downloads one object into a local file. The file is first reset to empty, and then a download
 * URL is resolved. An unexpired cached URL for the same urlPath is reused; otherwise the task's
 * requestDownloadUrls is called and its first URL is cached. A failed download clears the cache,
 * so the next call fetches a fresh URL.
 */
package app.download

import android.os.SystemClock
import base.AppContext
import app.preload.DownloadUrlResult
import editor.error.S3DownloadOperationException
import java.io.File
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * 下载文件，优先使用未过期的缓存下载地址，下载失败时清除缓存
 */
suspend fun downloadFile(filePath: String, task: S3DownloadTask, urlPath: String): Boolean {
    val file = File(filePath)
    // An existing file is deleted. Otherwise its missing parent directories are created, so
    // createNewFile can succeed.
    if (file.exists()) {
        file.delete()
    } else {
        (file.parentFile)?.let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }
    file.createNewFile()
    val application =
        AppContext.application ?: throw S3DownloadOperationException(531, Exception("context is null"))
    // The URL request runs while the mutex is held, so concurrent callers on the same task wait
    // and then reuse the entry just cached.
    val target = task.mutex.withLock {
        val cached = task.cacheEntry
        if (cached != null && SystemClock.elapsedRealtime() <= cached.expiresAt && cached.urlPath == urlPath) {
            cached
        } else {
            val result = task.requestDownloadUrls(application, arrayListOf(urlPath)) as DownloadUrlResult
            // first() throws if the result has no URLs. Any later entries in the result are
            // ignored.
            BaseDownloadFileTask.CacheEntry(result.urls.first().expireTime, urlPath, result.urls.first().url)
                .also { task.cacheEntry = it }
        }
    }
    val downloadSuccess: Boolean =
        coroutineScope { downloadS3FileWithSignature(target.downloadUrl, file) }

    if (!downloadSuccess) {
        task.mutex.withLock {
            task.cacheEntry = null
        }
    }
    return downloadSuccess
}
