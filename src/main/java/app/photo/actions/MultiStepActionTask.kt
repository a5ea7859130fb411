/*
 * Picks one of seven actions by caseIndex, casting the receiver to that case's type. The actions
 * open the photo list from the result page, exit through the IAP dialog's host activity, make
 * static calls on two receiver classes, return a ZoomImageView's bitmapRect, go back from the
 * two-face picker, or refresh a list view model. Any index from 6 upward takes the refresh branch.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import com.inmobi.media.Gc_2
import com.inmobi.media.we_2
import app.avatar.repo.AnalyticsLogger
import app.analytics.EventLogger
import app.credits.work.MiroToListViewModel
import app.dialog.IapDialog as IapFooter
import kotlin.Function0
import ui.drawing.ZoomImageView

class MultiStepActionTask(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val b = receiver
        when (caseIndex) {
            0 -> {
                val activity = b as NewResultShareActivity
                SelectPhotoActivity.Launcher.startPhotoList(activity, 14431230)
                activity.closeScreen()
                return Unit
            }

            1    -> {
                val controller = (b as IapFooter).host
                controller.activity.exitByType()
                return Unit
            }

            2    -> return Gc_2.b(b as Gc_2)

            3    -> return we_2.a(b as we_2)

            4    -> return (b as ZoomImageView).bitmapRect
            5    -> {
                // The back event is logged before the cast and the back press.
                EventLogger.logEvent("video", "a_video_choose_back", AnalyticsLogger.NONE)
                (b as AiVideoSelectTwoFaceActivity).onBackPressed()
                return Unit
            }
            else -> {
                (b as MiroToListViewModel).refresh()
                return Unit
            }
        }
    }
}
