/*
 * Bitmap helpers that load a scaled bitmap from a path and write bitmaps either to a plain file or
 * to a new document inside a document tree. The load and save methods catch their failures, print
 * them and return null instead of throwing. saveBitmapToDocumentTree calls copyExifOrientation for
 * JPEG output once the encoded bytes are written.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.DocumentsContract
import app.imageloader.UriBitmapDecoder
import config.decoder.JsonHelpers
import app.exif.ExifCopier
import androidx.exifinterface.media.ExifInterface as ExifFile
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object Utils {

    suspend fun decodeSimpleBitmapFromFilePath(
        context: Context,
        filePath: String,
        maxDimension: Int
    ): Bitmap? {
        try {
            // A null from the decoder returns null at once, before any scaling.
            val bitmap = UriBitmapDecoder.loadOrigin(context, filePath) ?: return null
            // 10000000 leaves the second bound unlimited
            val singletonThreshold = if (maxDimension != 10000000) Math.sqrt(maxDimension / 0.7).toInt() else Int.MAX_VALUE
            // With maxDimension 1400 the second bound is sqrt(1400 / 0.7) = sqrt(2000) ≈ 44.7,
            // truncated to 44, and both bounds go to scaleToFit.
            return FilterPipelineBuilder.scaleToFit(bitmap, maxDimension, singletonThreshold)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Encodes the bitmap into the file at filePath; returns null on failure.
     */
    fun saveBitmapToFile(
        quality: Int,
        bitmap: Bitmap,
        filePath: String,
        isPngFormat: Boolean
    ): File? {
        try {
            val file = File(filePath)
            val parent = file.parentFile
            if (parent == null || !parent.exists()) {
                file.parentFile?.mkdirs()
            }
            // createNewFile returns false when the file already exists; that result is ignored,
            // and FileOutputStream then truncates the existing file.
            file.createNewFile()
            FileOutputStream(file).use { out ->

            val format = if (isPngFormat) Bitmap.CompressFormat.PNG
                         else Bitmap.CompressFormat.JPEG
            // Bitmap.compress ignores the quality value for PNG, which is lossless.
            bitmap.compress(format, quality, out)

            out.flush()
            // The stream is closed on success and also when compress or flush throws, in which case
            // null is returned.
            }
            return file
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Creates a document in the tree at treeUri and encodes the bitmap into it;
     * returns the new document's Uri, or null on failure.
     */
    fun saveBitmapToDocumentTree(
        context: Context,
        bitmap: Bitmap,
        filename: String,
        quality: Int,
        toPng: Boolean,
        treeUri: Uri,
        originalFilePath: String
    ): Uri? {
        try {
            val resolver = context.contentResolver
            val parentDoc = DocumentsContract.buildDocumentUriUsingTree(
                treeUri,
                DocumentsContract.getTreeDocumentId(treeUri)
            )
            val mime = if (toPng) "image/png" else "image/jpeg"
            // A null from createDocument or from openOutputStream ends the save with null before
            // any bytes are written.
            val created = DocumentsContract.createDocument(resolver, parentDoc, mime, filename)
                ?: return null
            (resolver.openOutputStream(created) ?: return null).use { stream ->
            bitmap.compress(
                if (toPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                quality,
                stream
            )
            }
            // The orientation is copied only for JPEG output, and only after use has closed the
            // stream, so the copy works on the finished document.
            if (!toPng) {
                copyExifOrientation(context, created, originalFilePath)
            }
            return created
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @Throws(FileNotFoundException::class)
    fun copyExifOrientation(context: Context, written: Uri, originalFilePath: String) {
        // This call sits outside the try, so a FileNotFoundException reaches the caller as the
        // @Throws declares, while a null descriptor skips the copy without any error.
        val pfd = context.contentResolver.openFileDescriptor(written, "rw")
        if (pfd != null) {
            try {
                val target = ExifFile(pfd.fileDescriptor)
                ExifCopier.copyTag(
                    ExifFile(originalFilePath),
                    target,
                    JsonHelpers.toSingleton("Orientation")
                )
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the descriptor whether or not the copy failed, and a
                // close failure is printed rather than thrown.
                try {
                    pfd.close()
                } catch (closeErr: Exception) {
                    closeErr.printStackTrace()
                }
            }
        }
    }
}
