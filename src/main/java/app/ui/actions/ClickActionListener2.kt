/*
 * Routes a click by the action code: 0 opens feedback from a result screen, 1 switches an in-app
 * purchase screen to its option100 choice, and any other code hands the target and clicked view to
 * r_2.b. Each branch casts the target to the type it expects, so a target that does not match its
 * code throws ClassCastException.
 */
package app.ui.actions

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import ai.photo.enhancer.photoclear.pages.feedback.FeedbackActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

/**
 * Click listener; [action] selects which screen handles the click.
 */
class ClickActionListener2(val target: Any?, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val activity = target as ResultShowBaseActivity
                // Set before leaving for feedback so that GuideRedrawRunnable action 0 sees it and
                // returns early instead of drawing its guide on this screen.
                activity.pendingFlag = true
                FeedbackActivity.startMe(activity, 16, 0, 12)
                EventLogger.logEvent("view", "a_view_feedback_click", AnalyticsLogger.debugEnabled)
            }
            1 -> {
                val activity = target as AIAvatarIapActivity
                if (activity.selectedOptionView != view) {
                    activity.actionButton?.setText(activity.getString(R.string.avatar_iap_opt100_btn_title))
                    val optionView = activity.option100View
                    if (optionView != null) {
                        activity.selectOption(optionView)
                    }
                }
            }
            else -> {
                com.applovin.impl.r_2.b(target as com.applovin.impl.r_2, view)
            }
        }
    }
}
