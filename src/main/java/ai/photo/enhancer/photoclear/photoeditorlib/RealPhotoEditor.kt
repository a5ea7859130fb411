package ai.photo.enhancer.photoclear.photoeditorlib

import ai.photo.enhancer.photoclear.BitmapFileSaver
import ai.photo.enhancer.photoclear.EditParamsFactory
import editor.step.StepType as EditType
import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.MainThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class RealPhotoEditor @MainThread internal constructor(
    context: Context,
    private val coroutineScope: CoroutineScope,
) : PhotoEditorImpl(context) {
    /**
     * 将编辑后的图片保存到 [path]，内存不足时降低质量重试
     */
    suspend fun saveAsFile(isPreview: Boolean, path: String): File? = withContext(Dispatchers.IO) {
        if (editType == EditType.NONE && editStepManager.isReady()) {
            var quality = 100
            var counter = 5
            while (true) {
                try {
                    var bitmap: Bitmap? = null
                    bitmap = if (isPreview) renderBitmap(true) else originalBitmap()

                    if (bitmap != null) {
                        bitmap = EditParamsFactory.applyParams(editStepManager.editParams(), appContext(), bitmap)
                    }

                    return@withContext bitmap?.let { BitmapFileSaver.saveToFile(it, path, quality) }
                } catch (e: OutOfMemoryError) {
                    System.gc()
                    e.printStackTrace()
                    quality -= 5
                    counter--
                    if (counter < 0) return@withContext null
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    return@withContext null
                } catch (e: SecurityException) {
                    e.printStackTrace()
                    return@withContext null
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@withContext null
                }
            }

        } else null
    }
}
