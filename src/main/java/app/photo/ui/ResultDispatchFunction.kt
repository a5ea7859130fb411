/*
 * Packs two callbacks into one function object, chosen by kind. Kind 0 posts adapter setup for a
 * list of sessions onto the activity's pager. Any other kind maps an ImageMapModel to an
 * AvatarResultModel.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import app.avatar.model.AvatarResultModel
import R.AvatarStyleVm
import app.model.ImageMapModel

class ResultDispatchFunction(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val sessions = arg as List<*>
            val activity = owner as AvatarStyleResultActivity
            activity.pager.value?.let { pager ->
                val vm = payload as AvatarStyleVm
                // Posting defers the adapter work to the pager's message queue; a missing pager
                // skips it.
                pager.post(AvatarStyleAdapterRunnable(pager, vm, activity, sessions))
            }
            Unit
        }
        else -> {
            val model = arg as ImageMapModel
            // payload is read as the reported ids: a null id is never reported, and saveStatus 1
            // means saved.
            AvatarResultModel(
                mapId = model.id,
                tagId = owner as String,
                pathUrl = model.localPath,
                sourcePathUrl = model.sourcePath,
                isSavedToLocal = model.saveStatus == 1,
                isReported = model.id != null && (payload as Iterable<*>).contains(model.id)
            )
        }
    }
}
