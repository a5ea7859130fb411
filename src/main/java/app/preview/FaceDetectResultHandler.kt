/*
 * Takes (page index, detection result) pairs. A null pair, a null result or isFace false is
 * ignored. With two or more faces, building is posted and a chooser-shown event is logged;
 * otherwise the page's first face is selected at once.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.view.View
import app.avatar.repo.AnalyticsLogger
import app.analytics.EventLogger
import ai.portrait.viewmodel.PhotoSelectionController
import log.Logger

/**
 * Handles a face-detection result for a preview page: shows the face chooser
 * when several faces were found, otherwise hides the container and selects
 * the single face.
 */
internal class FaceDetectResultHandler(
    private val activity: NewPreviewActivity,
) : (Pair<Int, PhotoSelectionController.FaceDetectResult?>?) -> Unit {

    override fun invoke(it: Pair<Int, PhotoSelectionController.FaceDetectResult?>?) {
        if (it == null) return

        val melvoNorState = it.second ?: return
        val index = it.first

        Logger.d("previewDetectFace", "index:$index,faceMode:$melvoNorState")
        if (!melvoNorState.isFace) return

        val faces = melvoNorState.faceList

        if (faces.size > 1) {
            val content = activity.getFaceLayout(index)
            // The tag is captured now and compared when the runnable runs, so nothing is built if
            // the container's tag changed in between.
            val tag = content?.tag
            // Posting defers building until the container has been laid out and its width and
            // height are known.
            content?.post(FaceChooseLayoutRunnable(
                tag,
                content,
                activity,
                index,
                melvoNorState
            ))
            EventLogger.logEvent("face_choose", "a_face_choose_show", AnalyticsLogger.debugEnabled)
        } else {
            val content = activity.getFaceLayout(index)
            content?.visibility = View.INVISIBLE
            activity.onFaceSelected(index, faces[0], 0)
        }
    }
}
