/*
 * Saves a video to the gallery unless MediaStore already lists a video with the same file name,
 * then reports a path to the callback on the main thread. The activity is held weakly, so nothing
 * is reported once it has been collected, and the shared showDialog flag is cleared on every exit.
 */
package app.gartavo

import android.content.Context
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import app.actions.ActivityActionLambda
import app.share.ShareUtil
import app.util.ImageLoader
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil

/**
 * Checks whether a video with the same name is already in MediaStore; if so the
 * given path is reported, otherwise the file is saved to the gallery and the saved
 * path is reported. On failure an empty path is reported.
 */
suspend fun saveToAlbum(
    context: Context,
    videoPath: String,
    weakActivity: WeakReference<FragmentActivity?>,
    callback: ActivityActionLambda
) {
    try {
        try {
            // A null resolver or null cursor makes the check false, so the file is saved instead
            // of reused.
            val queryResult = context.contentResolver?.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                arrayOf("_id"),
                "_display_name = ?",
                arrayOf(File(videoPath).name),
                null
            )?.let { cursor ->
                val exists = cursor.moveToFirst()
                // Only whether a first row exists matters, and the cursor is closed before the
                // result is used.
                cursor.close()
                exists
            } ?: false
            // For example, with /x/clip.mp4, any existing row named clip.mp4 makes the callback
            // get /x/clip.mp4 itself, not a MediaStore path.
            if (queryResult) {
                withContext(Dispatchers.Main) {
                    val activity = weakActivity.get()
                    if (activity != null) {
                        if (ImageLoader.isContextAlive(activity)) {
                            callback.invoke(videoPath)
                        } else {
                            callback.invoke("")
                        }
                    }
                }
            } else {
                val saved = ShareUtil.saveVideoToGallery(
                    context,
                    File(videoPath),
                    "AI Photo Enhancer"
                )
                withContext(Dispatchers.Main) {
                    val activity = weakActivity.get()
                    if (activity != null) {
                        // A null or empty result from saveVideoToGallery is reported as an empty
                        // path.
                        if (!saved.isNullOrEmpty() && ImageLoader.isContextAlive(activity)) {
                            callback.invoke(saved)
                        } else {
                            callback.invoke("")
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Unlike the other branches, a dead activity gets no callback here at all.
            withContext(Dispatchers.Main) {
                val activity = weakActivity.get()
                if (activity != null) {
                    if (ImageLoader.isContextAlive(activity)) {
                        callback.invoke("")
                    }
                }
            }
            LogUtil.logError("avrasr", ex)
            ex.printStackTrace()
        }
    } finally {
        // This also runs on cancellation, so the flag is reset even when no callback was made.
        ResultBGartaVoController.showDialog = false
    }
}
