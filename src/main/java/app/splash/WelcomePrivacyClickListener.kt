/*
 * Click handler for the welcome screen's privacy link: logs two events, one for all variants and
 * one for C, then opens PrivacyPolicyActivity.
 */
package app.splash

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeCActivity
import ai.photo.enhancer.photoclear.pages.policy.PrivacyPolicyActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class WelcomePrivacyClickListener(val activity: WelcomeCActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Analytics 1
        val initialIndex = WelcomeCActivity.INITIAL_INDEX
        EventLogger.logEvent("welcome", "welcome_privacy_click_all", AnalyticsLogger.debugEnabled)

        // Analytics 2
        EventLogger.logEvent("welcome", "welcome_privacy_click_C", AnalyticsLogger.debugEnabled)

        // 打开隐私政策页面
        val policyFlag = PrivacyPolicyActivity.POLICY_FLAG
        PrivacyPolicyActivity.open(activity)
    }
}
