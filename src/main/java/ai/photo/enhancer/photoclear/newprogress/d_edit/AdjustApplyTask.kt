package ai.photo.enhancer.photoclear.newprogress.d_edit

import X7.EditMode
import kotlinx.coroutines.CoroutineScope

class AdjustApplyTask(
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Adjust is applied only while the session is in ADJUST mode; otherwise nothing happens.
        val editSession = activity.photoEditor.editSession
        val adjustTool = editSession.adjustTool
        // Only apply the adjustment while the session is in ADJUST mode
        if (editSession.mode == EditMode.ADJUST) {
            adjustTool.applyAdjust()
        }
    }
}
