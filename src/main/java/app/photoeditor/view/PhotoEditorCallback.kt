/*
 * Handles one completion value passed to invoke, with the action code deciding how the target and
 * that value are read. Code 0 shows a finished bitmap in a PhotoEditorView. Code 1 reacts to a Job
 * ending by refreshing face-style processing on the main thread and logging why it ended. Code 2
 * shares the result image or file from a FilterResultActivity on the IO dispatcher and logs share
 * events. Any other code launches a coroutine that gives up the current video fix task.
 */
package app.photoeditor.view

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.graphics.Bitmap
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import filterui.shareFileCoroutine
import filterui.shareImageCoroutine
import app.gartavo.AdLoadInfo
import app.gartavo.GiveUpCurrentTaskCoroutine
import app.gartavo.VideoFixTaskProcess
import app.facestyle.FaceStyleProcessingHelper
import app.tracking.EventTracker as ServerUrlInitializer
import com.lanbetec.photoeditor.view.PhotoEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PhotoEditorCallback(
    private val target: Any?,
    private val action: Int
) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (action) {
            0 -> {
                val bitmap = obj as Bitmap
                val photoEditorView = target as PhotoEditorView
                // The same bitmap goes to both the image view and the text sticker view so they
                // match, and the image view is made visible only after it has content.
                photoEditorView.imageView.setImage(bitmap)
                photoEditorView.textStickerView.bitmap = bitmap
                photoEditorView.imageView.visibility = View.VISIBLE
            }
            1 -> {
                // The Throwable is null when the job completed normally, so th?.message logs null
                // in that case; a cancellation or failure carries its cause.
                val th = obj as Throwable?
                FaceStyleProcessingHelper.scope.launch(
                    Dispatchers.Main.immediate,
                    block = { FaceStyleProcessingHelper.checkAndRefresh() }
                )
                FaceStyleProcessingHelper.log(
                    "running job complete ,reason info: isCancel:" + (target as Job).isCancelled +
                        ", errorMsg:" + th?.message
                )
            }
            2 -> {
                val filterResultActivity = target as FilterResultActivity
                val captureView = filterResultActivity.getCaptureView()
                // A visible capture view takes priority and its image is shared. Otherwise the
                // current image file is shared; with no current path nothing is shared, but the
                // share events below are still logged.
                if (captureView != null && captureView.visibility == View.VISIBLE) {
                    filterResultActivity.launch(Dispatchers.IO, block = { shareImageCoroutine(filterResultActivity) })
                } else {
                    val currentImagePath = filterResultActivity.currentImagePath
                    if (currentImagePath != null) {
                        filterResultActivity.launch(
                            Dispatchers.IO,
                            block = { shareFileCoroutine(filterResultActivity, currentImagePath) }
                        )
                    }
                }
                val application = EventLogger.application
                // The tracking event needs an application; when EventLogger has none, only the
                // analytics event below is sent.
                if (application != null) {
                    ServerUrlInitializer.logEvent(application, "share_show")
                }
                EventLogger.logEvent("filters", "a_filters_view_share", AnalyticsLogger.debugEnabled)
            }
            else -> {
                // The target must be the AdLoadInfo for a video fix process; the obj argument is
                // ignored on this path.
                VideoFixTaskProcess.instance.scope.launch(block = GiveUpCurrentTaskCoroutine(target as AdLoadInfo<VideoFixTaskProcess.VideoFixProcessData>))
            }
        }
    }
}
