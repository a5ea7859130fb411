package upload

import app.preload.PreloadUrlRequests
import app.storage.StorageTransfer
import base.AppContext
import java.io.File

/** Uploads one picture to the storage under the given key. */
object ImageUploader {
    /**
     * Asks the server for the upload link of [key], sends the file there and gives back the key,
     * which is the upload id the avatar request names the picture by.
     */
    suspend fun upload(file: File, key: String): String {
        val context = AppContext.application ?: throw Exception("context is null")
        val link = PreloadUrlRequests.requestFilterUrlsForApp(context, listOf(key)).urls
            .firstOrNull { it.fileName == key } ?: throw IllegalArgumentException("no upload link for $key")
        StorageTransfer.uploadFile(link.url, file)
        return link.fileName
    }
}
