/*
 * Copies the image behind a content Uri into a per-module folder under the path passed as uuid and
 * returns that file. The extension check uses the display name's trailing segment, or a decoded
 * default when the name is null. One input stream is opened before any copy and is closed on both
 * success and failure. Errors are rethrown as BlurException with code 101.
 */
package app.photo.files

import android.content.Context
import android.net.Uri
import app.device.getLastSegmentWithDot
import editor.error.BlurException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.CopyStreamJob
import media.CopyUriJob
import media.copyUriToTmp
import media.getDisplayName
import media.isAllowedExt
import media.toFile
import app.request.StringDecoder
import java.io.File

suspend fun uploadPicCoroutine(context: Context, uri: Uri, uuid: String, moduleName: String): File {
    try {
        val name = getDisplayName(context, uri)
        val ext = name?.getLastSegmentWithDot() ?: StringDecoder.decode("fWo2Zw==", "7w2SyfhX")

        // A null stream from the resolver becomes an exception, so every later step can rely on
        // having a stream.
        val uriStream = context.contentResolver.openInputStream(uri)
            ?: throw RuntimeException(StringDecoder.decode("J3ALbiBuH3UnU0RyA2E9IAxyAW9y", "jjHnio8o"))
        try {

        val tmpList = "$uuid"
        val allParent = File(
            tmpList + StringDecoder.decode("Lw==", "JJX6SsYl") + moduleName +
                    StringDecoder.decode("fHU2bB5hZA==", "Z5hXqgvI")
        )
        if (allParent.exists().not()) {
            allParent.mkdirs()
        }

        // The file is named after moduleName, so repeated calls with the same uuid and module
        // write to the same path.
        val imgTmp = File(allParent, moduleName + StringDecoder.decode("fWo2Zw==", "ahn3BRsH"))

        if (ext.isAllowedExt()
            && ImageFileUtils.isJpegFile(context = context, uri = uri)
            && ImageFileUtils.isSizeValid(context = context, uri = uri)
        ) {
            uriStream.toFile(imgTmp)

            if (!imgTmp.exists() || imgTmp.length() == 0L) {
                withContext(Dispatchers.IO, CopyUriJob(imgTmp, uri, context, null, false))
            }
        } else {
            // If copyUriToTmp leaves nothing usable, the already open stream is copied as a
            // fallback.
            copyUriToTmp(context, uri, imgTmp, false)
            if (!imgTmp.exists() || imgTmp.length() == 0L) {
                withContext(Dispatchers.IO, CopyStreamJob(imgTmp, uriStream))
            }
        }

        try {
            uriStream.close()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return imgTmp
        } catch (e: Throwable) {
            // Closing here keeps the stream from staying open on failure; the outer catch then
            // wraps the rethrown error.
            try { uriStream.close() } catch (ignored: Throwable) { }
            throw e
        }
    } catch (e: Throwable) {
        throw BlurException(101, e)
    }
}
