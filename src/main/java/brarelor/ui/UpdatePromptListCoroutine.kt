/*
 * After a 1.5 s delay, runs face detection for the dialog's input, loads templates filtered by
 * whether any face was found, and hands them to the dialog's list on the main thread. A detection
 * failure counts as no faces, a template-loading failure gives an empty list, and the final update
 * is skipped if the dialog is no longer showing.
 */
package brarelor.ui

import app.avatar.repo.EditorTemplateRepo
import app.face.detect.FaceDetector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import log.LogUtil

suspend fun TextInputDialog.updatePromptListCoroutine(prompt: String) {
    delay(1500)
    val hasFacesResult = runCatching {
        FaceDetector.getInstance()
        FaceDetector.loadNativeLibrary()
        val faces = FaceDetector.getInstance().detectFaces(activity, prompt)
        faces != null && faces.isNotEmpty()
    }.onFailure {
        LogUtil.logError("aemdd_face_detect", it)
    }
    val hasFaces = hasFacesResult.getOrDefault(false)

    val templatesResult = runCatching {
        EditorTemplateRepo.getFilteredTemplates(hasFaces)
    }

    val templates = templatesResult.getOrDefault(emptyList())
    withContext(Dispatchers.Main) {
        runCatching {
            if (isShowing) {
                keyboardWatcher.setItems(templates)
            }
        }.onFailure {
            LogUtil.logError("aemdd_prompt_list_apply", it)
        }
    }
}

/**
 * The background load of the description dialog's prompt list for [prompt] (the photo the dialog
 * edits), as the result screen launches it in its lifecycle scope.
 */
class UpdatePromptListCoroutine(
    private val dialog: TextInputDialog,
    private val prompt: String,
    @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is not used; all of the work runs in the extension function.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.updatePromptListCoroutine(prompt)
    }
}
