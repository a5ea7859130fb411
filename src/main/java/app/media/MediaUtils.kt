/*
 * Reads media information from the device. retrieveVideoInfo builds a video entry from a path's
 * metadata, scanAllImages streams matching image rows from the MediaStore to a caller-supplied
 * callback, and sortItems returns a position-ordered copy of a list of entries. Failures are
 * printed and logged rather than thrown, and null or the unsorted copy is returned in place of a
 * result. The image scan builds its selection through CompositeFunction and stops early whenever
 * the callback returns false.
 */
package app.media

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.beautify.task.ModelUpdateFunction
import app.media.model.MediaModel
import app.media.model.MediaModelState
import log.LogLevelPrinter
import log.LogUtil
import java.io.File

object MediaUtils {

    @SuppressLint("Range", "InlinedApi")
    fun retrieveVideoInfo(context: Context, path: String): MediaModelState? {
        // The outer catch covers creating the retriever and setDataSource, the inner one covers
        // reading metadata and building the model, and both lead to returning null.
        try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            mediaMetadataRetriever.setDataSource(context, Uri.parse(path))
            try {
                val extractMetadata =
                    mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                // A missing or non-numeric duration becomes 0, and size comes from File.length.
                // mimeType is the text after the last dot, so "/v/clip.mp4" gives "mp4", and a
                // path with no dot gives the whole path.
                return MediaModelState(
                    0,
                    false,
                    MediaModel(
                        1,
                        duration = extractMetadata?.toLongOrNull() ?: 0L,
                        size = File(path).length(),
                        data = path,
                        mimeType = path.substringAfterLast(".")
                    )
                )
            } catch (exception: Exception) {
                exception.printStackTrace()
                LogUtil.e("gvbp", exception)
            } finally {
                mediaMetadataRetriever.release()
            }
        } catch (exception2: Exception) {
            exception2.printStackTrace()
            LogUtil.e("gvbp1", exception2)
        }
        return null
    }

    @SuppressLint("Range", "InlinedApi")
    fun scanAllImages(context: Context, receiveModel: ModelUpdateFunction) {

        val startPosition = 0
        val projection =
            arrayOf("_id", "_data", "_display_name", "bucket_display_name", "_size")
        val imageMimeTypes = arrayListOf(
            "image/jpg", "image/jpeg", "image/png",
            "image/webp", "image/x-ms-bmp", "image/vnd.wap.wbmp", "image/heic", "image/heif"
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            imageMimeTypes.add("image/avif")
        }

        // Each type maps to the same "mime_type=?" placeholder, so eight types give eight
        // placeholders joined by " or " (nine from API level S, with avif). These match
        // selectionArgs one-to-one in the same order.
        @Suppress("UNCHECKED_CAST")
        val selection =
            imageMimeTypes.joinToString(
                separator = " or ",
                transform = CompositeFunction(0) as (String) -> CharSequence
            )
        val selectionArgs = imageMimeTypes.toTypedArray()
        // Rows come newest first by date_modified, and a null cursor ends the scan without calling
        // the callback.
        val query = context.applicationContext.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            "date_modified DESC"
        )
        // use closes the cursor on every exit, including the early returns in this inline block,
        // which leave scanAllImages itself.
        query?.use {
            val columnIndexFileId = it.getColumnIndex("_id")
            val columnIndexImageFullPath = it.getColumnIndex("_data")
            val columnIndexBucketName = it.getColumnIndex("bucket_display_name")
            val columnIndexImageSize = it.getColumnIndex("_size")
            // Id and path columns are required, while a missing bucket or size column is tolerated
            // further down.
            if (columnIndexFileId < 0 || columnIndexImageFullPath < 0) {
                if (LogLevelPrinter.enabled) {
                    LogLevelPrinter.print(
                        5,
                        "AlbumUtil",
                        "queryAllPhotoList: column missing, id=$columnIndexFileId data=$columnIndexImageFullPath"
                    )
                }
                return
            }
            var currentIndex = startPosition

            if (!it.moveToFirst()) {
                return
            }
            do {
                // A missing size column gives -1, so the row is kept; only a reported size of
                // exactly 0 is skipped.
                val imageSize = if (columnIndexImageSize < 0) {
                    -1L
                } else {
                    it.getLong(columnIndexImageSize)
                }
                // continue in a do-while jumps to moveToNext, so a skipped row consumes no
                // position.
                if (imageSize == 0L) continue

                val fileId = it.getLong(columnIndexFileId)
                val fullPath =
                    it.getString(columnIndexImageFullPath) ?: continue
                val bucketName = if (columnIndexBucketName >= 0) {
                    it.getString(columnIndexBucketName)
                } else {
                    null
                }
                val bucketNameForModel =
                    if (bucketName.isNullOrEmpty()) "Album" else bucketName

                // The position is taken only after the skip checks, so emitted rows get 0, 1, 2
                // and so on with no gaps, and a null or empty bucket becomes "Album".
                val currentPosition = currentIndex++
                val shouldContinue = receiveModel.invoke(
                    MediaModelState(
                        currentPosition,
                        true,
                        MediaModel(
                            0,
                            bucketName = bucketNameForModel,
                            data = fullPath,
                            itemId = fileId
                        )
                    )
                ) as Boolean
                // false from the callback stops the scan, and the cursor is still closed by use.
                if (!shouldContinue) {
                    return
                }
            } while (it.moveToNext())
        }
    }


    /**
     * Never changes the input. Empty input gives a new empty list; otherwise a copy is stably
     * sorted by position, so positions 2, 0, 1 come back as 0, 1, 2. If sorting throws, the
     * unsorted copy is returned.
     */
    fun sortItems(list: ArrayList<MediaModelState>): ArrayList<MediaModelState> {
        if (list.isEmpty()) {
            return ArrayList()
        }
        return try {
            ArrayList(
                ArrayList(list).sortedWith(ItemComparator())
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e("sbp", e)
            ArrayList(list)
        }
    }

}
