/*
 * Writes the public currentBitmap to a PNG in a blur2 folder under the app cache directory, on the
 * IO dispatcher. If the file exists afterwards, it records a Blur2Operation in the edit history
 * and caches the bitmap under the step that comes back. It then shows the bitmap in the editor
 * view and hands the bitmap on through a DetachBlurEffectAction. currentBitmap is the only bitmap
 * that applyEdit saves, records and hands off, and this class never assigns it itself.
 */
package blur

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import cache.BitmapCacheManager
import app.photoeditor.view.EditorBaseView
import editor.action.EditOperation.Blur2Operation
import editor.action.DetachAction.DetachBlurEffectAction
import editor.step.Blur2Operation as BlurSnapshot
import editor.step.EditHistory
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlurEffectManager(
    private val editStepManager: EditHistory,
    private val photoEditorView: EditorBaseView,
    private val bitmapCacheManager: BitmapCacheManager,
    private val sourceBitmap: Bitmap?
) {
    var currentBitmap: Bitmap? = null

    init {
        (photoEditorView.context as? LifecycleOwner)?.lifecycleScope?.launchWhenCreated {
            val step = editStepManager.currentStep()
            // The bitmap of the current step is looked up but not stored here.
            bitmapCacheManager.get(step) ?: sourceBitmap
        }
    }

    /**
     * Returns null for a null bitmap, or when no compress attempt reports success. The file name
     * comes from the current millisecond, so two saves in the same millisecond write to the same
     * path.
     */
    private suspend fun snapshotCurrent(bitmap: Bitmap?): Pair<Bitmap, String>? =
        withContext(Dispatchers.IO) {
            if (bitmap == null) return@withContext null
            val saveDir = "${photoEditorView.context.cacheDir.absolutePath}/blur2"
            try {
                val file = File(saveDir)
                // If the folder cannot be created, the error is only printed, and opening the
                // stream later throws FileNotFoundException.
                if (!file.exists()) {
                    file.mkdirs()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val filePath = "$saveDir/IMG_${System.currentTimeMillis()}.png"
            var saved = false
            if (!TextUtils.isEmpty(filePath)) {
                var outStream: FileOutputStream? = null
                try {
                    // Makes up to three attempts, at quality 100, 98 and 96. Android ignores the
                    // quality value for PNG, so the attempts differ only by being retries.
                    for (i in 0..2) {
                        val quality = 100 - i * 2
                        // Each attempt compresses a fresh mutable ARGB_8888 copy, not the caller's
                        // bitmap.
                        val clone = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                        // A new stream is opened on every attempt after the previous one is closed;
                        // the last one is closed in the finally block.
                        try {
                            outStream?.close()
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                        outStream = FileOutputStream(filePath)
                        saved = clone.compress(
                            Bitmap.CompressFormat.PNG,
                            quality,
                            outStream
                        )
                        if (saved) {
                            break
                        }
                    }
                } catch (e: FileNotFoundException) {
                    // On FileNotFoundException it writes once more from the original bitmap at
                    // quality 80. That result is not assigned to saved.
                    try {
                        val stream = FileOutputStream(filePath)
                        bitmap.compress(
                            Bitmap.CompressFormat.PNG,
                            80,
                            stream
                        )
                        // Stores the stream so that the finally block closes it.
                        outStream = stream
                    } catch (ex: Throwable) {
                    }
                    e.printStackTrace()
                } finally {
                    try {
                        outStream?.close()
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }
            }
            // The pair holds the original bitmap, not the compressed copy.
            if (saved) Pair(bitmap, filePath) else null
        }

    private suspend fun getBlurBitmap(): Bitmap? = withContext(Dispatchers.IO) {
        currentBitmap
    }

    suspend fun renderBlurEffect(): Boolean {
        // Rendering always ends in a NullPointerException.
        throw NullPointerException()
    }

    suspend fun applyEdit(): Boolean {
        val snapshot = snapshotCurrent(currentBitmap)
        if (snapshot != null) {
            val filePath = snapshot.second
            // A step is recorded only when the PNG is on disk. The step keeps the bitmap through a
            // SoftReference, together with the file path.
            if (File(filePath).exists()) {
                editStepManager.applyOperation(
                    Blur2Operation(BlurSnapshot(SoftReference(currentBitmap!!), filePath))
                ).apply {
                    // The cache is keyed by the step that applyOperation returns.
                    bitmapCacheManager.put(this, currentBitmap!!)
                }
                photoEditorView.onBitmap(currentBitmap!!)
            }
        }

        // Runs whether or not the snapshot was saved, so the view always gets currentBitmap,
        // uncopied. The method always returns true.
        val editBitmap = getBlurBitmap()

        photoEditorView.prepareLookup(DetachBlurEffectAction(editBitmap))

        return true
    }
}
