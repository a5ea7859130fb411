/*
 * Runs one of five handlers chosen by kind. They pick a fixed video option in VideoTimesDialog,
 * handle back in the renewal dialog, pass a confirmed single tap to a ZoomImageView's listeners,
 * refresh BrareLor templates when the first photo's face flag changes, and open image slot 1 in
 * the two-face selector. Kinds 2 and up read p1, cast to MotionEvent, Boolean or
 * RAiVideoMelvoNorView.
 */
package app.ui.callbacks

import ai.photo.enhancer.photoclear.RAiVideoMelvoNorView
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import android.view.MotionEvent
import app.analytics.EventLogger
import app.dialog.IapRenewDialog as RenewDialog
import log.Logger as AppLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.EditorTemplateRepo
import ui.drawing.ZoomImageView

// One click handler class shared by several screens; kind selects the handler.
class MelvoNorClickAction(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val view = target as VideoTimesDialog
                view.listener.onOptionSelected("ai_video_20")
            }
            1 -> {
                val dialog = target as RenewDialog
                val state = dialog.listener
                // Both flags are set before onBackPressed runs, so the activity's back handling
                // sees them. The dialog is dismissed last.
                state.flag.element = true
                EventLogger.logEvent("iap", "a_iap_renewalback_click", AnalyticsLogger.debugEnabled)
                val activity = state.activity
                activity.closeBackShown = true
                activity.onBackPressed()
                dialog.dismiss()
            }
            2 -> {
                val event = p1 as MotionEvent
                val imageView = target as ZoomImageView
                // Every registered listener receives the same event, and an empty list makes this
                // do nothing.
                for (listener in imageView.tapListeners) {
                    listener.onSingleTapConfirmed(event)
                }
            }
            3 -> {
                val bl = p1 as Boolean
                if (AppLogger.enabled) {
                    AppLogger.log(6, "BrareLorActivity", "onFirstPhotoChanged: isFacePic=$bl")
                }
                // The templates are filtered by the face flag, and the list replaces the adapter's
                // current items.
                val list = EditorTemplateRepo.getFilteredTemplates(bl)
                (target as BrareLorActivity).featureAdapter.setItems(list)
            }
            else -> {
                val faceView = p1 as RAiVideoMelvoNorView
                // A face view that already has an image ignores the tap.
                if (!faceView.hasImage()) {
                    EventLogger.logEvent("video", "a_video_choose_img_click", AnalyticsLogger.debugEnabled)
                    (target as AiVideoSelectTwoFaceActivity).selectImage(1)
                }
            }
        }
        return Unit
    }
}
