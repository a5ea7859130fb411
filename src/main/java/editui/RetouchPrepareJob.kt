package editui

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import app.editfilter.PreLoadRetouchDataAction
import kotlinx.coroutines.CoroutineScope

/** Loads the retouch tools' data ahead of use when the editor offers retouch. */
class RetouchPrepareJob(private val activity: PhotoEditActivity, private val continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PreLoadRetouchDataAction.preLoadRetouchData(activity)
    }
}
