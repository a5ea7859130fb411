/*
 * Saves a captured photo file to the gallery, deletes the file, and then runs the image click
 * logger on the main thread.
 */
package ai.photo.enhancer.photoclear.avatar.a_select

import base.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.share.ShareUtil
import java.io.File

class CameraPhotoSaveTask(
    private val file: File,
    private val activity: MelvoNorPhotoActivity
) {
    suspend fun run() {
        // Without an application context, nothing is saved, deleted or logged.
        val context = AppContext.instance ?: return
        ShareUtil.saveImageToGallery(context, file, "AI Photo Enhancer Take")
        // The file is deleted whenever it still exists, because the result of the gallery save is
        // not checked.
        if (file.exists()) {
            file.delete()
        }
        withContext(Dispatchers.Main) {
            AvatarImgClickLogger(activity).run()
        }
    }
}
