package editor.action

import androidx.exifinterface.media.ExifInterface
import editor.action.BitmapStepProvider.SaveResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The EXIF tags copied from the source picture onto the saved one. */
private val copiedExifTags = listOf(
    ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
    ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_EXPOSURE_TIME,
    ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_FLASH,
    ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
    ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_GPS_ALTITUDE,
    ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP,
)

internal suspend fun saveAsFileLambda(success : SaveResult.Success, editor: EditorCore) = withContext(Dispatchers.IO) {
    try {
        val exif = ExifInterface(success.filePath)
        val oldExif = ExifInterface(editor.filePath)
        // Copies the source file's EXIF onto the saved file, leaving out Orientation (the saved
        // pixels are already upright). Failures are only logged, so the save still succeeds.
        for (tag in copiedExifTags) {
            if (tag == ExifInterface.TAG_ORIENTATION) continue
            oldExif.getAttribute(tag)?.let { exif.setAttribute(tag, it) }
        }
        exif.saveAttributes()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
