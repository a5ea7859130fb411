/*
 * Copies a video into the gallery unless MediaStore already has a video with the same display
 * name, and shows a toast on the main thread in either case. Both the suspend-function entry and
 * run reset GartaVoController.saving when the work ends, even after an exception or cancellation.
 * Exceptions inside the save are logged and swallowed.
 */
package app.gartavo

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import app.share.ShareUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference
import log.LogUtil

class SaveToAlbumCoroutine(
    private val context: Context,
    private val filePath: String,
    private val activityRef: WeakReference<AppCompatActivity>
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; this only delegates to run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        try {
            saveToAlbum()
        } finally {
            GartaVoController.saving = false
        }
    }

    private suspend fun saveToAlbum() {
        try {
            val contentResolver = context.contentResolver
            val name = File(filePath).name
            var cursor: Cursor? = null
            if (contentResolver != null) {
                cursor = contentResolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    arrayOf("_id"),
                    "_display_name = ?",
                    arrayOf(name),
                    null
                )
            }
            // A null resolver leaves cursor null, which counts as not existing, so the save still
            // goes ahead.
            val isExists = cursor?.moveToFirst() ?: false
            cursor?.close()

            // An existing entry still shows the same saved toast, so the user sees one message
            // whether or not a copy was made.
            if (isExists) {
                withContext(Dispatchers.Main) {
                    SaveToAlbumToastCoroutine(activityRef).run()
                }
                return
            }

            // Save to gallery
            val resultName = ShareUtil.saveVideoToGallery(context, File(filePath), "AI Photo Enhancer")

            // The returned name decides in the notify step whether the toast appears.
            withContext(Dispatchers.Main) {
                SaveToAlbumNotifyCoroutine(activityRef, resultName).run()
            }
        } catch (e: Exception) {
            LogUtil.logError("avrasr", e)
            e.printStackTrace()
        }
    }
}
