/*
 * Handles a click according to mode. Modes 0 to 2 pass the target and the clicked view to static
 * handlers. Mode 3 logs a referral event, shows a message through the promo manager and closes the
 * promo dialog. Any other mode logs a feedback click and opens the feedback screen from the
 * preview screen.
 */
package app.callbacks5

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity

import android.view.View

import com.applovin.impl.mediation.debugger.ui.testmode.a_2
import com.bytedance.sdk.openadsdk.common.fax
import com.inmobi.media.sm
import com.inmobi.media.tm

import app.entrance.dialog.PromoDialog
import app.entrance.dialog.PromoManager

import home.TextJoiner

import app.request.StringDecoder

class SwitchedClickListener(val target: Any?, val mode: Int) : View.OnClickListener {
    override fun onClick(p1: View?): Unit = when (mode) {
        0 -> sm.a(target as tm, p1)
        1 -> a_2.a(target as a_2, p1)
        2 -> fax.a(target as fax, p1)
        3 -> {
            val self = target as PromoDialog
            val controller = self.controller
            // Both the event name and the message label are stored encoded and decoded at run time
            // with their keys.
            val formatTag = TextJoiner.decodeChecked("IWUgZQNfEGwDYwJfK2FcbFRyITI=", "qBDe60PX", "log", "refer", "contentType")
            EventLogger.logEvent("refer", formatTag, AnalyticsLogger.NONE)
            val promptLabel = StringDecoder.decode("NGEqbBRyCi4aaAZ0I2dRbF1lKnl4cCFjMHUfZQMuJWEmbDIuEGwRdW0=", "DmpSCJ6V")
            // The message is shown through the controller's dependencies and activity, not through
            // the dialog, so it does not depend on the dialog that is dismissed next.
            PromoManager.showFormattedMessage(controller.deps, controller.activity, promptLabel)
            self.dismiss()
        }
        else -> {
            EventLogger.logEvent("img_choose", "a_img_list_choose_feedback_click", AnalyticsLogger.NONE)
            // The cast requires the target to be a NewPreviewActivity for any mode above 3.
            FeedbackActivity.Starter.startMeWithDefaults(target as NewPreviewActivity, 15, 0, 12)
        }
    }
}
