/*
 * Performs one of four actions on target, chosen by kind: a vertical flip in the photo editor with
 * the ruler scale mirrored, opening the privacy policy from the result share screen, logging a
 * referral event from a LottieSheet, or a back press. Each branch casts target to the class it
 * expects, so the caller must pair kind with a matching target.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.entrance.dialog.LottieSheet
import home.TextJoiner

/**
 * Dispatches on kind; any kind above 2 is treated as a back press on BrareLorActivity.
 */
class BackActionTask(
    val target: Any,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when(kind) {
            0 -> with(target as PhotoEditActivity) {
                photoEditor.editorCore.flipVertical()
                // With no ruler view or scale state the value falls back to 0.0f, and the ruler is
                // animated to the negated scale; for example, 1.5 becomes -1.5.
                val scale = rulerView?.scaleState?.value?.scale ?: 0.0f
                rulerView?.applyScaleWithAnimation(scale * -1, true)
            }
            1 -> PrivacyPolicyActivity.start(target as NewResultShareActivity)
            2 -> with(target as LottieSheet) {
                // The event is logged only when listener is non-null, and the listener itself is
                // never called.
                listener?.apply {
                    // The event name is assembled by TextJoiner.combineStrings from the given
                    // parts rather than written as a literal.
                    EventLogger.logEvent("refer", TextJoiner.combineStrings("IWUgZQNfEGwFcwxfGW1RZ1hj", "4TMXV051", "log", "refer", "contentType"), AnalyticsLogger)
                }
            }

            else -> (target as BrareLorActivity).onBackPressed()
        }
    }
}
