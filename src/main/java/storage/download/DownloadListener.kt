/*
 * Receives the outcome of a download: the saved File on success, or an Exception on failure.
 */
package storage.download

import java.io.File

/**
 * 文件下载监听接口
 */
interface DownloadListener {
    fun onSuccess(saveFile: File)
    fun onError(e: Exception)
}
