package resultui

import ai.photo.enhancer.photoclear.newprogress.d_result.NewResultShowActivity
import app.prefs.PhotoPrefRepository
import app.share.ShareUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** Saves the result (or its watermarked copy) into the gallery, then says so on the page. */
object SaveResultJob {
    suspend fun run(activity: NewResultShowActivity, path: String) {
        ShareUtil.saveImageToGallery(activity, File(path), null) ?: return
        PhotoPrefRepository.getInstance(activity).addSaveCount()
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing) activity.showSaveToast()
        }
    }
}
