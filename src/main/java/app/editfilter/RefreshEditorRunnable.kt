/*
 * Runnable whose run calls refreshEditor on the given photo edit activity.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

class RefreshEditorRunnable(private val activity: PhotoEditActivity) : Runnable {
    override fun run() {
        activity.refreshEditor()
    }
}
