/*
 * Runs one of three handlers chosen by kind: the first button of VideoTimesDialog, Ge_2.a with a
 * Boolean argument, or a tap on an empty face view that opens image selection for slot 2.
 */
package app.ui.callbacks

import ai.photo.enhancer.photoclear.RAiVideoMelvoNorView
import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import app.analytics.EventLogger
import com.inmobi.media.Ge_2
import app.avatar.repo.AnalyticsLogger

// One click handler class shared by several screens; kind selects the handler.
class VideoFaceClickAction(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val view = target as VideoTimesDialog
                view.listener.onFirstButtonClick()
            }
            1 -> {
                // This is the only branch whose return value is not Unit.
                return Ge_2.a(target as Ge_2, p1 as Boolean)
            }
            else -> {
                val faceView = p1 as RAiVideoMelvoNorView
                // This tap targets slot 2. The matching MelvoNorClickAction branch targets slot
                // 1.
                if (!faceView.hasImage()) {
                    // The event is logged only when the tapped view has no image.
                    EventLogger.logEvent("video", "a_video_choose_img_click", AnalyticsLogger.debugEnabled)
                    (target as AiVideoSelectTwoFaceActivity).selectImage(2)
                }
            }
        }
        return Unit
    }
}
