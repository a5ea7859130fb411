package enhancer.task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import app.request.StringDecoder
import com.applovin.impl.H_2
import exif.ExifReader
import app.bitmap.util.ItemStateResolver
import log.LogUtil
import result.EnhanceCall
import result.EnhanceException
import result.EnhanceScope
import app.storage.StorageTransfer
import java.io.File
import java.io.FileOutputStream

abstract class FileUploader : FileUploadable {

    abstract fun buildRemoteName(ctx: Context, token: String, fileName: String): String

    abstract suspend fun putObject(ctx: Context, remotePath: String): EnhanceCall<String>

    override suspend fun uploadFile(
        ctx: Context,
        token: String,
        sourcePath: String,
    ): EnhanceCall<EnhanceScope> {
        if (sourcePath.isEmpty()) {
            return EnhanceCall(
                executionError = EnhanceException(
                    101,
                    IllegalArgumentException(
                        StringDecoder.decode("", ""),
                    ),
                ),
                resultData = null,
            )
        }

        val file = File(sourcePath)
        if (!file.exists()) {
            return EnhanceCall(
                executionError = EnhanceException(
                    101,
                    IllegalArgumentException(
                        H_2.a("FWkqZVFkHGUZIAdvOCBVeFhzLCA3dGhwDHQpOiA=", "mAsw0Nqa", sourcePath, StringBuilder()),
                    ),
                ),
                resultData = null,
            )
        }

        // Rewrites the image in place when its stored orientation calls for a transform.
        var fos: FileOutputStream? = null
        try {
            val rotation = ExifReader(file).readInt(
                0,
                StringDecoder.decode("", ""),
            )
            when (rotation) {
                2, 3, 4, 5, 6, 7, 8 -> {
                    val matrix: Matrix = ItemStateResolver.rotationMatrix(rotation)
                    val original = BitmapFactory.decodeFile(file.absolutePath)
                    val rotated = Bitmap.createBitmap(
                        original,
                        0,
                        0,
                        original.width,
                        original.height,
                        matrix,
                        true,
                    )
                    fos = FileOutputStream(file.absolutePath)
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                    fos.close()
                }
            }
        } catch (err: Throwable) {
            LogUtil.logError(StringDecoder.decode("", ""), err)
        } finally {
            try {
                fos?.close()
            } catch (err: Throwable) {
                LogUtil.logError(StringDecoder.decode("", ""), err)
            }
        }

        val remoteName = buildRemoteName(ctx, token, file.name)
        val response = putObject(ctx, remoteName)
        val storageError = response.executionError
        if (storageError != null) {
            return EnhanceCall(executionError = EnhanceException(storageError.code, storageError), resultData = null)
        }

        val uploadResult = response.resultData ?: ""

        val uploaded = runCatching {
            StorageTransfer.download(uploadResult, file)
        }

        if (uploaded.isFailure) {
            val error = uploaded.exceptionOrNull()
                ?: Exception(StringDecoder.decode("", ""))
            return EnhanceCall(
                executionError = EnhanceException(204, error),
                resultData = null,
            )
        }

        if (uploaded.getOrNull() == null) {
            return EnhanceCall(
                executionError = EnhanceException(
                    202,
                    Exception(StringDecoder.decode("", "")),
                ),
                resultData = null,
            )
        }

        return EnhanceCall(executionError = null, resultData = EnhanceScope(file.absolutePath, remoteName))
    }
}
