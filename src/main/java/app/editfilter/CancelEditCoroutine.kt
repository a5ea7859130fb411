/*
 * Decides what a cancel does, in priority order: a running processing job is cancelled first,
 * unsaved editor history triggers a discard prompt, and only an editor with no pending job or
 * changes closes the activity.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

suspend fun cancelEditCoroutine(activity: PhotoEditActivity) {
    if (activity.editViewModel().processingJob != null) {
        activity.editViewModel().cancelProcessing()
    } else if (activity.photoEditor.editorCore.history.hasChanges()) {
        activity.showDiscardDialog()
    } else {
        activity.finish()
    }
}
