/*
 * Runnable that simply delegates run to the activity's refreshEditor method.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity

class RefreshEditorTask(private val activity: PhotoEditActivity) : Runnable {
    override fun run() {
        activity.refreshEditor()
    }
}
