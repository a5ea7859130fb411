/*
 * Handles a click on one face frame. It logs a detect-click event when the page index is in
 * faceIdSet. Unless this face is already selected, it then marks its frame, reports it through
 * onFaceSelected and moves the shared selection cells to it.
 */
package app.preview

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.effects.gradient.RoundedFrameView
import app.face.detect.FaceModel
import kotlin.jvm.internal.Ref

/**
 * Click handler for a face-chooser [RoundedFrameView]. Tracks the previously-selected
 * face via the [selectedViewRef] cell and forwards the selection to
 * [NewPreviewActivity.selectFace].
 */
internal class MelvoNorHandler(
    private val activity: NewPreviewActivity,
    private val index: Int,
    private val selectedIndexRef: Ref.IntRef,
    private val targetIndex: Int,
    private val faceView: RoundedFrameView,
    private val faceData: FaceModel,
    private val selectedViewRef: Ref.ObjectRef<RoundedFrameView?>,
) : (View) -> Unit {

    override fun invoke(view: View) {
        if (activity.faceIdSet.contains(index)) {
            EventLogger.logEvent("face_choose", "a_face_choose_detect_click", AnalyticsLogger.debugEnabled)
        }
        // Clicking the selected face again only logs; onFaceSelected is not repeated.
        if (selectedIndexRef.element == targetIndex) return
        faceView.setIsSelect(true)
        activity.onFaceSelected(index, faceData, targetIndex)
        // The old frame is cleared before the cells are overwritten. The cells are shared by every
        // handler on the page and by FaceChooseLayoutRunnable.
        selectedViewRef.element?.setIsSelect(false)
        selectedViewRef.element = faceView
        selectedIndexRef.element = targetIndex
    }
}
