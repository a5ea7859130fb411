/*
 * Runnable with two actions. Kind 0 passes second, as a VideoSizeInfo, to a PlaybackListener. Any
 * other kind treats second as one path and starts photo selection for it on a NewPreviewActivity's
 * controller.
 */
package runnables

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import collectionutil.CollectionUtils
import playback.PlaybackListener
import app.preview.PreviewPathData
import video.VideoSizeInfo
import ai.portrait.viewmodel.PhotoSelectionController
import ai.portrait.viewmodel.PhotoSelectionTask

// Runs one of two actions on [first] with [second], chosen by [kind].
class PairActionRunnable(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (first as PlaybackListener).onVideoSizeChanged(second as VideoSizeInfo)
            }
            else -> {
                val activity = first as NewPreviewActivity
                val controller: PhotoSelectionController = activity.selectionController()
                val list = CollectionUtils.toList(arrayOf(PreviewPathData(second as String, false)))
                val previewType = activity.previewType()
                // Controller state is set before launch: pathCount is 1 for the single path,
                // previewType matches the activity, and lastResult is cleared.
                controller.pathCount = list.size
                controller.previewType = previewType
                controller.lastResult = null
                controller.launch(PhotoSelectionTask(previewType, controller, null, list, false, null))
            }
        }
    }
}
