package beautify2

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import app.enhancer.net.ApiException
import app.enhancer.net.HttpRequestHandler
import app.preload.PreloadUrlRequests
import app.storage.StorageTransfer
import app.storage.UploadException
import androidx.collection.ArrayMap
import editor.error.CodedException
import editor.error.RetouchException
import log.Logger
import app.request.StringDecoder
import java.io.File
import java.io.Serializable
import java.util.concurrent.CancellationException
import kotlin.math.roundToLong
import kotlin.math.sqrt

// Unqualified form the download steps call: owner.fetchFile with the owner's error class.
suspend fun fetchFile(owner: FileUploader, url: String, file: File): File = owner.fetchFile(url, file)

// Receiver forms of the companion's estimate and count label, as the progress steps call them.
fun Int.calculateRetryDelay(filePath: String): Long = FileUploader.estimateTimeout(this, filePath)

fun Long.formatCount(): String = FileUploader.formatCount(this)

interface FileUploader {
    fun getErrorClass(): Class<out CodedException>
    fun resolveName(prefix: String, fileName: String): String
    suspend fun uploadFiles(activity: BaseActivity, files: ArrayList<Pair<String, File>>): Serializable {
        try {
            if (files.isEmpty()) {
                throw IllegalArgumentException(StringDecoder.decode("", ""))
            }
            val params = files.map { it.first }
            val res = PreloadUrlRequests.fetchPreUploadFilterUrl(activity, ArrayList(params))
            if (res.entries.size != files.size) {
                throw IllegalArgumentException(StringDecoder.decode("", ""))
            }
            val filesMap = ArrayMap<String, File>()
            files.forEach {
                filesMap[it.first] = it.second
            }
            val fileUrlPair = mutableListOf<Triple<String, File, String>>()
            res.entries.forEach {
                val file = filesMap[it.fileId]
                if (file != null) {
                    fileUrlPair.add(Triple(it.url, file, it.fileId))
                } else {
                    throw Exception(StringDecoder.decode("", ""))
                }
            }
            val downloadFiles = mutableListOf<String>()
            fileUrlPair.forEach {
                val fileUrl =
                    StorageTransfer.download(it.first, it.second) as String
                Logger.logBeta(StringDecoder.decode("", "") + it.third + StringDecoder.decode("", "") + fileUrl)
                downloadFiles.add(it.third)
            }

            return downloadFiles as Serializable
        } catch (e: RetouchException) {
            e.printStackTrace()
            throw getErrorClass().getConstructor(Int::class.java, Throwable::class.java)
                .newInstance(e.code, e)
        } catch (e: UploadException.ClientException) {
            e.printStackTrace()
            throw getErrorClass().getConstructor(Int::class.java, Throwable::class.java)
                .newInstance(204, e)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is CancellationException) {
                throw e
            } else {
                throw getErrorClass().getConstructor(Int::class.java, Throwable::class.java)
                    .newInstance(203, e)
            }
        }
    }

    suspend fun uploadFile(prefix: String, file: File): String {
        try {
            val newFileName = resolveName(prefix, file.name)
            return StorageTransfer.uploadFile(newFileName, file) as String
        } catch (e: UploadException.ClientException) {
            e.printStackTrace()
            throw getErrorClass().getConstructor(Int::class.java, Throwable::class.java)
                .newInstance(204, e)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is CancellationException) {
                throw e
            } else {
                throw getErrorClass().getConstructor(Int::class.java, Throwable::class.java)
                    .newInstance(203, e)
            }
        }
    }

    suspend fun fetchFile(url:String, file: File): File {
        try {
            val cacheFile = StorageTransfer.downloadFile(url, file)  as File
            Logger.logBeta(StringDecoder.decode("", "") + url)
            return cacheFile
        } catch (e: UploadException.ClientException) {
            e.printStackTrace()
            throw getErrorClass().getConstructor(Int::class.java, Throwable::class.java)
                .newInstance(321, e)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is CancellationException) {
                throw e
            } else {
                throw getErrorClass().getConstructor(Int::class.java, Throwable::class.java)
                    .newInstance(323, e)
            }
        }
    }

    fun createError(e: Exception, code: Int): CodedException {
        return getErrorClass().getConstructor(Int::class.java, Throwable::class.java)
            .newInstance(code, e)
    }

    suspend fun downloadToFile(url: String, file: File): File {
        try {
            HttpRequestHandler.downloadFile(false, url, file)
            return file
        } catch (e: ApiException) {
            e.printStackTrace()
            if (e is ApiException.ApiClientException) {
                throw createError(e, 322)
            }
            throw createError(e, 323)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is CancellationException) {
                throw e
            }
            throw createError(e, 323)
        }
    }

    companion object {
        // Base time grows with the file size (a fixed value when the file is missing),
        // then is scaled by the square root of the factor.
        @JvmStatic
        fun estimateTimeout(factor: Int, filePath: String): Long {
            val file = File(filePath)
            val size = if (file.exists()) file.length() / 200 + 2000 else 60000L
            val base = ((size - 2000) * 2 + 2000).toDouble()
            return (sqrt(factor.toDouble()) * base).roundToLong()
        }

        @JvmStatic
        fun calculateRetryDelay(factor: Int, filePath: String): Long = estimateTimeout(factor, filePath)

        @JvmStatic
        suspend fun uploadFile(owner: FileUploader, prefix: String, file: File): String = owner.uploadFile(prefix, file)

        @JvmStatic
        suspend fun fetchFile(owner: FileUploader, url: String, file: File): File = owner.fetchFile(url, file)

        @JvmStatic
        fun formatCount(count: Long): String {
            return if (count >= 10L) StringDecoder.decode("", "") else count.toString()
        }
    }

}
