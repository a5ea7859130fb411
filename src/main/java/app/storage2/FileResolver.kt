/*
 * Builds timestamped random ID strings and turns a source media reference into a local file.
 * generateUniqueId joins six random characters with a millisecond stamp kept above the value last
 * stored in MonotonicClock. resolveLocalFile returns file paths directly and copies content Uris
 * into the output directory on the IO dispatcher.
 */
package app.storage2

import app.request.StringDecoder
import app.photo.files.ImageFileUtils
import app.photo.files.UploadPicCoroutine
import app.util.ordering.RandomUtil
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import clock.MonotonicClock
import app.enhance.state.EnhanceState
import java.io.File

class FileResolver {

    fun generateUniqueId(): String {
        var candidate = System.currentTimeMillis()
        if (candidate > MonotonicClock.lastTimestamp) {
            MonotonicClock.lastTimestamp = candidate
        } else {
            // If the clock repeats or goes back, for example with a stored value of 1000 and a
            // current time of 1000, the stored value is bumped to 1001 and used.
            candidate = ++MonotonicClock.lastTimestamp
        }
        return StringDecoder.decode(
            "Xw==",
            "kz3kwIZY",
            RandomUtil.randomString(6),
            StringBuilder().append(candidate)
        )
    }

    suspend fun resolveLocalFile(
        context: Context,
        media: EnhanceState.SourceMedia,
        prefix: String
    ): Any? {


        val imageUri = when (media) {
            is EnhanceState.SourceMedia.FilePath -> return File(media.path)
            is EnhanceState.SourceMedia.ContentUri -> media.uri
        }

        val copyDir = ImageFileUtils.getOutputDir(context)

        return withContext(Dispatchers.IO) {
            val uploadPicCoroutine = UploadPicCoroutine(context, imageUri, copyDir, prefix)
            uploadPicCoroutine()
        }
    }
}
