/*
 * Makes a local image upright according to its stored orientation tag, gets an upload target for
 * the file name from the server config, sends the file there, and returns the local path paired
 * with the server's id. All of this happens in upload; uploadEntry only forwards to it. Bad input
 * fails with BlurException code 101, a server reply without an id or url fails with 531, and a
 * failed transfer fails with 204. Problems while rewriting the orientation are only logged, so the
 * upload still goes ahead with whatever file is on disk.
 */
package app.multitask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.storage.StorageTransfer
import com.applovin.impl.H_2
import app.request.StringDecoder
import editor.error.BlurException
import enhancer.multi.server.UploadServerConfig
import exif.ExifReader
import app.bitmap.util.ItemStateResolver
import log.LogUtil
import app.preload.DownloadUrlResult
import output.ProcessorOutput
import java.io.File
import java.io.FileOutputStream
import app.multitask.TaskKey as BrareLorTaskProcessor

class MultiUploader {

    /**
     * Forwards its arguments unchanged, so callers get the same result and the same exceptions as
     * upload.
     */
    suspend fun uploadEntry(
        context: Context,
        token: String,
        path: String,
        processor: BrareLorTaskProcessor
    ): ProcessorOutput = upload(context, token, path, processor)

    suspend fun upload(
        context: Context,
        token: String,
        path: String,
        processor: BrareLorTaskProcessor
    ): ProcessorOutput {
        // An empty path is rejected before any filesystem access, using the same code 101 as a
        // path that does not exist.
        if (path.length == 0) {
            throw BlurException(
                101,
                IllegalArgumentException(StringDecoder.decode("FWkqZVFwEnQCIAphIm5fdBFiPSAzbTh0eQ==", "UGyTgXaL"))
            )
        }
        val file = File(path)
        if (!file.exists()) {
            val errMsg = H_2.a(
                "FWkqZVFkHGUZIAdvOCBVeFhzLCA3dGhwKnQLOiA=",
                "KcElUaqD",
                path,
                StringBuilder()
            )
            throw BlurException(101, IllegalArgumentException(errMsg))
        }
        // Bake the stored orientation into the pixels and overwrite the file in place.
        var outStream: FileOutputStream? = null
        try {
            val extracted = ExifReader(file)
            val selection = StringDecoder.decode("HHIvZR90EnQDb24=", "bq0ceQT5")
            // The integer read here picks the branch below: only 2 through 8 trigger a rewrite,
            // and any other value leaves the file untouched.
            val actual = extracted.readInt(0, selection)
            when (actual) {
                2, 3, 4, 5, 6, 7, 8 -> {
                    val exifMatrix = ItemStateResolver.exifMatrix(actual)
                    // The whole image is decoded before the output stream is opened on the same
                    // path, because opening that stream truncates the file.
                    val original = BitmapFactory.decodeFile(file.absolutePath)
                    val transformed = Bitmap.createBitmap(
                        original, 0, 0, original.width, original.height, exifMatrix, true
                    )
                    val filePath = file.absolutePath
                    outStream = FileOutputStream(filePath)
                    // The file is always re-encoded as JPEG at quality 100, whatever format it had
                    // before.
                    val compressFormat = Bitmap.CompressFormat.JPEG
                    val quality = 100
                    transformed.compress(compressFormat, quality, outStream)
                    outStream.flush()
                }
                else -> {}
            }
        } catch (ex: Throwable) {
            val tag = StringDecoder.decode(
                "BnU9dDNFIWgIbhNlPXBZbxlkLmEpa0JjOnIzZQ10BHgiZgNvLmE7aQZu",
                "sE3OUAnA"
            )
            LogUtil.logError(tag, ex)
        } finally {
            // Closing happens in finally, so the stream is released whether compress succeeded or
            // threw, and a failure to close is logged under its own tag.
            try {
                outStream?.close()
            } catch (ex: Throwable) {
                val tag = StringDecoder.decode(
                    "BnU9dDNFIWgIbhNlPXBZbxlkLmEpa0JjF3I2ZSp0HHgiZgNvLmE7aQZuL2MEb0Zl",
                    "JkhrxDIY"
                )
                LogUtil.logError(tag, ex)
            }
        }
        // Only the bare file name is sent to the server, not the full local path.
        val servicePaths = listOf(file.name)
        val downloadResult: DownloadUrlResult =
            UploadServerConfig.requestUploadUrls(context, servicePaths, processor, token)
        // Both the id and the url come from the first entry, so an empty entries list leaves both
        // null and leads to code 531.
        val firstEntry = downloadResult.entries.firstOrNull()
        val targetId = firstEntry?.id
        val urlEntry = downloadResult.entries.firstOrNull()
        val downloadUrl = urlEntry?.url
        if (targetId == null || targetId.length == 0 || downloadUrl == null || downloadUrl.length == 0) {
            val msg = StringDecoder.decode(
                "FWEvbBRkU3QFIA5lOCBGYV1pPCAmci0tR2khbgpkWFUBTGZmHnJTU1kgHHAgb1Fk",
                "4FoxASG9"
            )
            throw BlurException(531, IllegalStateException(msg))
        }
        val transferResult = runCatching {
            // The local file, now upright, is sent to the signed url with a PUT (despite the call's
            // name). Any transfer failure becomes code 204.
            StorageTransfer.download(downloadUrl, file)
        }
        val error = transferResult.exceptionOrNull()
        if (error != null) {
            // The original failure is kept as the cause of the code-204 exception.
            throw BlurException(204, error)
        }
        // The returned path is the same local file, possibly rewritten above, not a new copy.
        val outputPath = file.absolutePath
        val output = ProcessorOutput(outputPath, targetId)
        return output
    }
}
