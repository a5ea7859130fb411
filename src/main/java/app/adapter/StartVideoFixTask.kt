package app.adapter

import androidx.fragment.app.FragmentActivity
import app.gartavo.VideoFixTaskProcess
import app.media.model.MediaModelState
import app.media.model.TransformMediaModel
import java.util.UUID

/**
 * Runs once an earlier fix task that was never shown has been cleared: the video picked on
 * [fragment] is handed to the HD video fix task in a folder of its own, which starts at once (as every
 * enqueue of the first commit does). [allowPro] marks a camera clip.
 */
class StartVideoFixTask(
    private val fragment: VideoSelectFragment,
    private val entity: MediaModelState,
    private val activity: FragmentActivity,
    private val allowPro: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (activity.isFinishing) return
        val model = entity.model
        val media = TransformMediaModel(
            model.type, model.mediaId, model.duration, model.size, model.path, model.suffix,
            UUID.randomUUID().toString()
        )
        VideoFixTaskProcess.enqueueMedia(media, true)
        fragment.pendingPhotoClick = false
    }
}
