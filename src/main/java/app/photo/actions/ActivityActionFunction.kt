/*
 * Runs one of five screen actions as a no-argument function, chosen by the mode given at
 * construction and applied to the stored activity. Each mode casts the activity to a specific
 * screen type, so a mismatched type throws ClassCastException. Modes 0, 3 and the default perform
 * side effects and return Unit, while modes 1 and 2 return an integer read from the activity's
 * launch intent.
 */
package app.photo.actions

import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.avatar.c_process.AvatarProcessActivity
import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapLoadingActivity
import ai.photo.enhancer.photoclear.video.a_select.AiVideoSelectTwoFaceActivity
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import com.airbnb.lottie.LottieAnimationView

class ActivityActionFunction(private val activity: BaseActivity, private val mode: Int) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                val companion = NewResultShareActivity.Launcher
                (activity as NewResultShareActivity).onBackPressed()
                Unit
            }
            // Returns the intent's bki_ug extra, or -1 when that extra is absent.
            1 -> {
                val fromValue = AvatarProcessActivity.DEFAULT_FROM
                (activity as AvatarProcessActivity).intent.getIntExtra("bki_ug", -1)
            }
            // Returns the intent's edi_origin extra, or 0 when that extra is absent.
            2 -> {
                val originId = IapLoadingActivity.DEFAULT_ORIGIN_ID
                (activity as IapLoadingActivity).intent.getIntExtra("edi_origin", 0)
            }
            3 -> {
                val companion2 = BrareLorResultActivity.Companion
                // Stops the loading animation and sets it to GONE (8). The action button is set to
                // VISIBLE (0) only when isResultReady is true; otherwise it is GONE.
                val typedActivity = activity as BrareLorResultActivity
                (typedActivity.loadingAnimation.value as LottieAnimationView?)?.cancelAnimation()
                (typedActivity.loadingAnimation.value as LottieAnimationView?)?.visibility = 8
                typedActivity.actionButton.value?.visibility = if (!typedActivity.isResultReady()) 8 else 0
                Unit
            }
            else -> {
                val flagValue = AiVideoSelectTwoFaceActivity.defaultIndex
                // Logs the delete click first, then clears the face entry by calling
                // clearFaceInJson with 2.
                EventLogger.logEvent("video", "a_video_choose_delete_click", AnalyticsLogger.debugEnabled)
                (activity as AiVideoSelectTwoFaceActivity).clearFaceInJson(2)
                Unit
            }
        }
    }
}
