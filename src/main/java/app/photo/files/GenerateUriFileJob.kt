/*
 * Copies the content behind a Uri into a file under targetDir and returns that file's path. The
 * name comes from Logger.getFileName or a random UUID. It is replaced when unusable and then
 * combined with a timestamp from the shared MonotonicClock. Files that fail the extension, JPEG or
 * size checks are copied via FileUtils.copyFromUri under a renamed stem. Other files are streamed
 * under their name as given. Each branch falls back to the other copy method when its result is
 * missing or empty.
 */
package app.photo.files

import android.content.ContextWrapper
import android.net.Uri
import builder.HashCombiner
import clock.MonotonicClock
import app.request.StringDecoder
import com.applovin.impl.H_2
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.bitmap.util.copyStream
import app.photo.image.FileUtils
import storage.Logger
import text.Bracket

class GenerateUriFileJob(
    private val wrapper: ContextWrapper,
    private val uri: Uri,
    private val targetDir: String
) {
    suspend operator fun invoke(): String {
        var fileName = Logger.getFileName(wrapper, uri)
            ?: Bracket.concat(StringBuilder().append(UUID.randomUUID()), "fWo2Zw==", "7KDILPg0")
        // Rejected characters are double quote, asterisk, slash, colon, angle brackets, question
        // mark, backslash, pipe and DEL.
        val forbiddenChars = listOf('\u0022', '\u002A', '\u002F', '\u003A', '\u003C', '\u003E', '\u003F', '\u005C', '\u007C', '\u007F')
        val hasForbiddenChar = fileName.any { it in forbiddenChars }
        // The 255 limit counts UTF-8 bytes rather than characters, so 100 three-byte characters
        // make 300 bytes and are rejected.
        val isOverLimit = fileName.toByteArray(Charsets.UTF_8).size > 255
        val isInvalid = fileName.isBlank() || fileName == "." || fileName == ".." || hasForbiddenChar || isOverLimit
        if (isInvalid) {
            fileName = Bracket.concat(StringBuilder().append(UUID.randomUUID()), "ZWohZw==", "omyNiTgM")
        }
        // Strictly increasing timestamp, even for calls within the same millisecond
        val now = System.currentTimeMillis()
        // With lastTimestamp at 1000 and now at 1000 or earlier, the else branch yields 1001; a
        // later now of 1005 is taken as is.
        val newTimestamp = when {
            now > MonotonicClock.lastTimestamp -> {
                MonotonicClock.lastTimestamp = now
                MonotonicClock.lastTimestamp
            }
            else -> {
                MonotonicClock.lastTimestamp++
                MonotonicClock.lastTimestamp
            }
        }
        var finalName = H_2.a("Xw==", "NNzwKb4C", fileName, StringBuilder().append(newTimestamp))

        val targetPhotoDir = File(targetDir + StringDecoder.decode("fHQjbXA=", "ySryMYoO"))
        if (!targetPhotoDir.exists()) {
            targetPhotoDir.mkdirs()
        }

        // A null stream throws here, before any output file is created.
        val outputStream = wrapper.contentResolver.openInputStream(uri)
            ?: throw RuntimeException(StringDecoder.decode("JHA0bhNuP3UdUwRyDWFYIB1yCG9y", "lUMYbDxV"))

        // The checks short-circuit left to right, so isJpegFile and isSizeValid run only for names
        // that have an image extension.
        val savePhotoFile = try { if (!FileUtils.hasImageExtension(finalName) ||
            !PhotoStorage.isJpegFile(wrapper, uri, null) ||
            !PhotoStorage.isSizeValid(wrapper, uri, null)) {
            // Everything from the first dot is dropped, so "a.b.png" leaves "a", while a name
            // without a dot stays whole.
            val dotIndex = finalName.indexOf('.')
            if (dotIndex >= 0) {
                finalName = finalName.substring(0, dotIndex)
            }
            val imageName = Bracket.concat(HashCombiner.builderOf(finalName), "ZWohZw==", "bgMFuBCA")
            val finalSaveFile = File(targetPhotoDir, imageName)
            if (!finalSaveFile.exists()) {
                finalSaveFile.createNewFile()
            }
            // In this branch copyFromUri goes first, and the opened stream serves only as the
            // fallback.
            FileUtils.copyFromUri(finalSaveFile, uri, wrapper, null, true)
            // Fall back to copying from the opened stream
            if (!finalSaveFile.exists() || finalSaveFile.length() == 0L) {
                withContext(Dispatchers.IO) {
                    copyStream(finalSaveFile, outputStream)
                }
            }
            finalSaveFile
        } else {
            val finalSaveFile = File(targetPhotoDir, finalName)
            if (!finalSaveFile.exists()) {
                finalSaveFile.createNewFile()
            }
            withContext(Dispatchers.IO) {
                copyStream(finalSaveFile, outputStream)
            }
            // Fall back to copying directly from the uri
            if (!finalSaveFile.exists() || finalSaveFile.length() == 0L) {
                withContext(Dispatchers.IO) {
                    FileUtils.copyFromUri(finalSaveFile, uri, wrapper, null, false)
                }
            }
            finalSaveFile
        }
        } finally {
            // Closing happens whether the copy succeeds or throws.
            try {
                outputStream.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        return savePhotoFile.path
    }
}
