/*
 * Runs deferred work chosen by the action code: 0 sets up the hint, back and remove controls on a
 * result screen, 1 and 2 pass the target to la_2.e and z1_2.K, and any other code shows a redraw
 * guide on a restore result screen. Both screen branches check lifecycle state first, because the
 * task runs after it was posted and by then the screen may have stopped, paused or begun
 * finishing. Each screen branch records in preferences, as a boolean set to true, that its content
 * was shown.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.device.PreferenceKeys
import app.device.postOnMainDelayed
import app.iap.IapRepo
import app.helper.SubscriptionHelper
import app.prefs.PhotoPrefRepository
import clock.MonotonicClock
import com.airbnb.lottie.LottieAnimationView
import com.applovin.impl.D1_2
import com.applovin.impl.z1_2
import com.inmobi.media.la_2

/**
 * Posted task; [action] selects which guide or callback runs.
 */
class GuideRedrawRunnable(val target: Any?, val action: Int) : Runnable {
    override fun run() {
        when(action) {
            0 -> {
                val activity = target as ResultShowBaseActivity
                if (activity.stopped || activity.isFinishing) {
                    return Unit
                }

                // A paused screen or a pending feedback launch (pendingFlag, set by
                // ClickActionListener2) also cancels the setup.
                if (!activity.resumed || activity.pendingFlag) {
                    return Unit
                }

                val hintText: AppCompatTextView = activity.findViewById(R.id.tv_hint_policy)
                val backButton: LottieAnimationView = activity.findViewById(R.id.ai_back)
                val confirmButtonHidden: View = activity.findViewById(R.id.remove_btn)
                // The back animation and remove button get their listeners here, only after the
                // lifecycle checks above have passed.
                backButton.addAnimatorListener(ResultHideListener(activity))
                confirmButtonHidden.setOnClickListener(ConfirmClickListener(activity, 0))
                (activity as? ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity)?.loadingAnimation?.visibility = View.INVISIBLE

                SharedInstance.getInstance()
                val monthPair = SubscriptionHelper.offerAndTag()
                // The first element of offerAndTag is read as an Int and the second as a String;
                // if the repository has an offer for that pair the start_trial wording is used,
                // otherwise the start_free_trial wording.
                val prod = IapRepo.getInstance(activity).hasOfferForTag((monthPair.first as Number).toInt(), monthPair.second as String)
                val displayText = if (prod) activity.getString(R.string.start_trial_get_pro_now) else activity.getString(R.string.start_free_trial_get_pro_now)
                hintText.setText(displayText)
                // Posted to the view's queue so HintTextRunnable runs after this task returns,
                // with the new text already set.
                hintText.post(HintTextRunnable(hintText, displayText, activity, 0))
                val prefs = PreferenceKeys.of(PhotoPrefRepository.getInstance(activity).prefs)
                PreferenceKeys.putBoolean(prefs, "pb_hsrsg", true)
                return Unit
            }
            1 -> {
                la_2.e(target as la_2)
                return Unit
            }
            2 -> {
                z1_2.K(target as z1_2)
                return Unit
            }
            else -> {
                val activity = target as RestoreResultActivity
                // The guide needs all of: pendingAutoShow, not busy, resumed, and a visible
                // content group; a busy screen falls through to the final return without showing
                // anything.
                val shouldShowGuide = activity.pendingAutoShow
                if (shouldShowGuide) {
                    if (activity.isBusy) {
                    } else {
                        val resumed = activity.resumed
                        if (!resumed) {
                            return Unit
                        }

                        val resultGroup: View? = activity.contentGroup.value
                        if (resultGroup != null && resultGroup.visibility == View.VISIBLE) {
                            val guideView = activity.findViewById<View>(2131362146)
                            activity.hintView = guideView
                            guideView?.visibility = View.VISIBLE
                            val compareImage = activity.compareView.value
                            activity.positionLottieAnimations(compareImage, activity.hintView)
                            val photoPrefs = PhotoPrefRepository.getInstance(activity)
                            // Stored timestamps must be strictly increasing
                            var timeMillis = System.currentTimeMillis()
                            val trackingTime = MonotonicClock.lastTime
                            // Example: if now is 5000 and lastTime is also 5000, the stored value
                            // becomes 5001 and lastTime follows it, so two calls in the same
                            // millisecond still store different values.
                            if (timeMillis > trackingTime) {
                                MonotonicClock.lastTime = timeMillis
                            } else {
                                timeMillis = 1L + trackingTime
                                MonotonicClock.lastTime = timeMillis
                            }

                            val prefs = PreferenceKeys.of(photoPrefs.prefs)
                            PreferenceKeys.putLong(prefs, "pl_lfrgst", timeMillis)
                            val prefs2 = PreferenceKeys.of(PhotoPrefRepository.getInstance(activity).prefs)
                            PreferenceKeys.putBoolean(prefs2, "pb_hsrrg", true)
                            RestoreResultActivity.trackViewEvent("redrawguide_show")
                            // Queues D1_2 with action 1 on the main thread 3000 ms after the guide
                            // is shown.
                            postOnMainDelayed(D1_2(activity, 1), 3000L)
                        }

                        return Unit
                    }
                }

                return Unit
            }
        }
    }
}
