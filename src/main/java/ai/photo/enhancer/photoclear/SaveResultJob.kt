package ai.photo.enhancer.photoclear

import ai.photo.enhancer.photoclear.newprogress.d_result.ResultEditActivity
import app.prefs.PhotoPrefRepository
import app.share.ShareUtil
import editor.action.BitmapStepProvider
import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Saves the edited result (the editor's current step) into the gallery; the page then needs no save prompt. */
class SaveResultJob(private val activity: ResultEditActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val file = File(activity.cacheDir, "result_edit/" + System.currentTimeMillis() + ".jpg")
        val result = activity.editor.saveAsFile(file.path, null)
        if (result !is BitmapStepProvider.SaveResult.Success) return
        ShareUtil.saveImageToGallery(activity, file, null) ?: return
        PhotoPrefRepository.getInstance(activity).addSaveCount()
        activity.setNeedsSavePrompt(false)
    }
}
