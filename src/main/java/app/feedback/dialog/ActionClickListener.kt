/*
 * Handles the click on an action button, with the integer kind choosing between the three kinds of
 * owner the target is cast to. Kind 0 treats the target as an ImageCheckDialog: it logs analytics
 * for the dialog's type, notifies the dialog's listener and dismisses it. Kind 1 treats the target
 * as a BaseFeedbackActivity: it either sends a feedback report built from the selected reasons,
 * text, photos and rating, or, when no reason is picked, slides a warning banner in and hides it
 * again after a delay. Any other kind hands the click to c1_2.b.
 */
package app.feedback.dialog

import ai.photo.enhancer.photoclear.pages.feedback.BaseFeedbackActivity
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.feedback.support.DismissListener
import app.feedback.support.ScoreUpdateListener
import app.reason.ReasonItem
import com.my.target.c1_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import log.LogToFileWriter

/**
 * The target is held as a plain KeyEvent.Callback and only cast inside onClick, so the caller must
 * pair each kind with the matching class, or the cast throws ClassCastException when the user
 * clicks.
 */
class ActionClickListener(
    private val target: KeyEvent.Callback,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        when (kind) {

            // ======================
            // BUTTON 0 → IMAGE DIALOG
            // ======================
            0 -> {

                val dialog = target as ImageCheckDialog

                // Analytics for the action click depend on the dialog type. For example, type 101
                // gives typeName "face", so the events are
                // "img_list_detecterror_change_click_face" and then the "_all" event. Types not
                // listed here log nothing but still reach the listener and the dismiss below.
                when (dialog.type) {

                    100, 101 -> {

                        AnalyticsLogger.logImgList(
                            "img_list_detecterror_change_click_${dialog.typeName()}"
                        )

                        AnalyticsLogger.logImgList(
                            "img_list_detecterror_change_click_all"
                        )
                    }

                    110 -> {

                        AnalyticsLogger.logImgList(
                            "img_list_detecterror_change_click_video"
                        )

                        AnalyticsLogger.logImgList(
                            "img_list_detecterror_change_click_all"
                        )

                        // Type 110 also logs the video group error click, so it counts under both
                        // the image-list and the video categories.
                        AnalyticsLogger.logVideo(
                            "a_video_grouperror_click"
                        )
                    }

                    111 -> {

                        // Type 111 logs only this one event, through EventLogger, with the debug
                        // flag taken from AnalyticsLogger.
                        EventLogger.logEvent(
                            "video",
                            "a_video_grouperror_click",
                            AnalyticsLogger.debugEnabled
                        )
                    }

                    115 -> {

                        AnalyticsLogger.logImgList(
                            "img_list_detecterror_change_click_${dialog.typeName()}"
                        )

                        AnalyticsLogger.logImgList(
                            "img_list_detecterror_change_click_all"
                        )
                    }
                }

                // The listener runs before dismiss, so it is called while the dialog is still
                // showing. A null listener only skips this call, and the dialog still closes.
                dialog.listener?.onAction()

                dialog.dismiss()
            }

            // ======================
            // BUTTON 1 → FEEDBACK SUBMIT
            // ======================
            1 -> {

                val activity = target as BaseFeedbackActivity

                // Without a reason adapter the click is ignored entirely: no report is sent and no
                // banner is shown.
                val reasonAdapter = activity.reasonAdapter ?: return

                activity.feedbackHelper

                // At least one selected reason is required to submit. With none selected, the else
                // branch shows the warning banner instead.
                if (reasonAdapter.selectedReasons().size >= 1) {

                    if (activity.isImageFeedbackMode()) {

                        // In image-feedback mode the rating is written as a line of the form
                        // "score = 4" by LogToFileWriter. This runs on the IO dispatcher so the
                        // click handler does not wait for it.
                        val score = "score = " + activity.ratingLevel

                        GlobalScope.launch(Dispatchers.IO) {
                            LogToFileWriter(activity, score).invoke(this)
                        }
                    }

                    activity.feedbackHelper

                    val feedback =
                        activity.feedbackEditText
                            ?.text
                            .toString()

                    // The report gets a new ArrayList copied from photoPaths rather than the
                    // activity's own list. The rating is passed only in image-feedback mode and is
                    // null otherwise.
                    activity.sendFeedbackReport(
                        feedback,
                        reasonDataList = (activity.reasonAdapter?.selectedReasons() ?: arrayListOf()) as ArrayList<ReasonItem>,
                        photoPaths = ArrayList<String?>(activity.photoPaths) as ArrayList<String>,
                        rating = if (activity.isImageFeedbackMode())
                            activity.ratingLevel
                        else null
                    )

                } else {

                    // The visibility check stops a second click from restarting the banner while
                    // it is already showing.
                    if (activity.backgroundView?.visibility != View.VISIBLE) {

                        activity.backgroundView?.visibility = View.VISIBLE

                        activity.backgroundView?.let { bg ->

                            val y0 =
                                -bg.height.toFloat()

                            // The banner starts one full height above its resting place (for a 120
                            // px view, translationY goes from -120 to 0). It slides down while the
                            // alpha animation fades it in, both over 300 ms.
                            val moveIn =
                                ObjectAnimator.ofFloat(
                                    activity.backgroundView,
                                    "translationY",
                                    y0,
                                    0f
                                )

                            moveIn.interpolator =
                                LinearInterpolator()
                            moveIn.duration = 300

                            val alphaIn =
                                ObjectAnimator.ofFloat(
                                    activity.backgroundView,
                                    "alpha",
                                    0f,
                                    1f
                                )

                            alphaIn.interpolator =
                                LinearInterpolator()
                            alphaIn.duration = 300

                            val showAnim = AnimatorSet()
                            showAnim.play(moveIn)
                                .with(alphaIn)

                            (activity.window)?.statusBarColor =
                                Color.parseColor("#28282E")

                            // The show and hide sets are both started in this click. The hide
                            // set's start delay is what holds the banner on screen.
                            showAnim.start()

                            // The hide animation mirrors the show: translationY runs from 0 back
                            // to minus the view's height, and alpha from 1 to 0, again over 300
                            // ms.
                            activity.backgroundView?.let { bg2 ->

                                val y1 =
                                    bg2.height.toFloat()

                                val moveOut =
                                    ObjectAnimator.ofFloat(
                                        activity.backgroundView,
                                        "translationY",
                                        0f,
                                        -y1
                                    )

                                moveOut.interpolator =
                                    LinearInterpolator()
                                moveOut.duration = 300

                                val alphaOut =
                                    ObjectAnimator.ofFloat(
                                        activity.backgroundView,
                                        "alpha",
                                        1f,
                                        0f
                                    )

                                alphaOut.interpolator =
                                    LinearInterpolator()
                                alphaOut.duration = 300

                                // ScoreUpdateListener receives the full slide distance and the
                                // activity, and is called on every frame of the slide-out.
                                moveOut.addUpdateListener(
                                    ScoreUpdateListener(y1, activity)
                                )

                                val hideAnim =
                                    AnimatorSet()

                                // Timeline from the click: 0–300 ms slide in, held until 3000 ms,
                                // then 3000–3300 ms slide out and fade.
                                hideAnim.startDelay =
                                    3000

                                hideAnim.play(moveOut)
                                    .with(alphaOut)

                                hideAnim.start()

                                // DismissListener is attached to the whole hide set, not to a
                                // single animator.
                                hideAnim.addListener(
                                    DismissListener(activity)
                                )
                            }
                        }
                    }
                }
            }

            // ======================
            // OTHER
            // ======================
            else -> {

                // Every kind other than 0 and 1 lands here and needs a c1_2 target. The clicked
                // view is passed through to b.
                val dialog = target as c1_2

                dialog.b(v)
            }
        }
    }
}
