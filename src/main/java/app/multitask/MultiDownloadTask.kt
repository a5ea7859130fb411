package app.multitask

import android.content.Context
import android.util.Log
import app.enhancer.net.HttpRequestHandler
import app.multimodel.Chunk
import app.multimodel.Marker
import app.multimodel.ResourceOutput
import app.util.ordering.RandomUtil
import beautify2.ErrorHandler
import editor.error.BlurException
import enhancer.multi.server.SignUrlCoroutine
import enhancer.multi.server.ThrowableHandlerRef
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogLevelPrinter
import app.request.StringDecoder

class MultiDownloadTask {
    suspend fun download(context: Context, photoPath: String, bucket: String, keys: List<Marker>): ResourceOutput {
        if (keys.isEmpty()) {
            throw BlurException(323, IllegalArgumentException(StringDecoder.decode("", "")))
        }
        val localItem = keys.firstOrNull()
        val unique = "Upfoto_${RandomUtil.randomSuffix()}.jpg"
        val targetPath = StringBuilder(photoPath)
            .append(StringDecoder.decode("", ""))
            .append(bucket)
            .append(StringDecoder.decode("", ""))
            .append(unique)
            .toString()
        val primaryUrl = localItem?.url ?: ""
        val fallbackKey = localItem?.key ?: ""
        LogLevelPrinter.printChunked(
            Log.ERROR,
            StringDecoder.decode("", ""),
            StringBuilder()
                .append(StringDecoder.decode("", ""))
                .append(targetPath)
                .append(StringDecoder.decode("", ""))
                .append(primaryUrl)
                .toString()
        )
        if (primaryUrl.isEmpty()) {
            throw BlurException(323, IllegalArgumentException(StringDecoder.decode("", "")))
        }
        // Recreates the target file and downloads into it; a failed transfer yields false.
        suspend fun downloadToFile(targetPath: String, url: String): Boolean {
            return try {
                withContext(Dispatchers.IO) {
                    val file = File(targetPath)
                    if (file.exists()) {
                        file.delete()
                    }
                    val parent = file.parentFile
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs()
                    }
                    file.createNewFile()
                    try {
                        HttpRequestHandler.downloadFile(false, url, file)
                        true
                    } catch (ex: Throwable) {
                        ex.printStackTrace()
                        false
                    }
                }
            } catch (e: Throwable) {
                throw BlurException(323, e)
            }
        }
        val success = downloadToFile(targetPath, primaryUrl)
        if (success) {
            return ResourceOutput(listOf(Chunk(primaryUrl, targetPath)))
        }
        if (fallbackKey.isEmpty()) {
            throw BlurException(325, IllegalArgumentException(StringDecoder.decode("", "")))
        }
        val data = HttpRequestHandler.download(ThrowableHandlerRef(1, ErrorHandler, ErrorHandler::class.java,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), 0),
            null,
            SignUrlCoroutine(context, listOf(fallbackKey)))
        var urlResource = ""
        data.items.find { it.key == fallbackKey }?.url?.let { url ->
            urlResource = url
        }
        if (urlResource.isEmpty()) {
            throw BlurException(325, IllegalStateException(StringDecoder.decode("", "")))
        }
        val urlDownload = downloadToFile(targetPath, urlResource)
        LogLevelPrinter.printChunked(
            Log.ERROR,
            StringDecoder.decode("", ""),
            StringBuilder()
                .append(StringDecoder.decode("", ""))
                .append(urlDownload)
                .append(StringDecoder.decode("", ""))
                .append(targetPath)
                .toString()
        )
        if (!urlDownload) {
            throw BlurException(323, RuntimeException(StringDecoder.decode("", "")))
        }
        return ResourceOutput(listOf(Chunk(urlResource, targetPath)))
    }
}
