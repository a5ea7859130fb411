package sources

import android.content.Context
import app.enhance.source.FileRepository
import app.photo.files.PrepareRestoreUploadPic
import app.photo.files.restoreUploadPicCoroutine
import app.request.StringDecoder
import app.util.ordering.RandomUtil
import clock.MonotonicClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import state.EnhanceState
import java.io.File

/** The restore runs' files: a fresh folder name per run and the source copied into it for upload. */
class RestoreExtraSource : FileRepository {
    // Monotonic timestamp followed by a random suffix, as the media loader names its runs.
    override fun filesDir(): String =
        "${MonotonicClock.nextTimestamp()}" + StringDecoder.decode("", "") + RandomUtil.randomString(6)

    override suspend fun prepareFile(context: Context, media: EnhanceState.SourceMedia, dirName: String): File? =
        when (media) {
            is EnhanceState.SourceMedia.FilePath -> withContext(Dispatchers.IO) {
                restoreUploadPicCoroutine(context, File(media.path), dirName)
            }
            is EnhanceState.SourceMedia.UriSource -> withContext(
                Dispatchers.IO,
                PrepareRestoreUploadPic(context, media.uri, dirName)
            )
        }
}
