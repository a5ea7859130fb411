/*
 * Start button handler for the welcome screen: logs two click events, then either opens
 * PrivacyContentActivity or goes straight to the RGuideC guide, each launched for a result.
 */
package app.splash

import ai.photo.enhancer.photoclear.RGuideC
import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.pages.a_splash.PrivacyContentActivity
import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeCActivity
import android.content.Intent
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.RemoteConfig
import provider.IapHelper

class WelcomeStartClickListener(val activity: WelcomeCActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Analytics 1
        val initialIndex = WelcomeCActivity.INITIAL_INDEX
        EventLogger.logEvent("welcome", "welcome_start_click_all", AnalyticsLogger.debugEnabled)

        // Analytics 2
        EventLogger.logEvent("welcome", "welcome_start_click_C", AnalyticsLogger.debugEnabled)

        // 隐私逻辑判断
        val config = RemoteConfig.instance.get()
        val sharedInstance = SharedInstance.InstanceProvider.getInstance()
        // Only the exact string "1" enables the privacy page branch.
        val areEqual = config.privacyFlag == "1"

        if (areEqual) {
            // Needs both the remote flag and IapHelper eligibility; if either fails, control falls
            // through to the guide.
            if (IapHelper.isEligible(activity)) {
                // 启动隐私页
                val intent = Intent(activity, PrivacyContentActivity::class.java)
                intent.putExtra("extra_from_type", 0)
                // Request code 702 (privacy) versus 601 (guide) tells the activity which screen a
                // returned result came from.
                activity.startActivityForResult(intent, 702)
                return
            }
        }

        // 跳转引导页
        val intentGuide = Intent(activity, RGuideC::class.java)
        activity.startActivityForResult(intentGuide, 601)
    }
}
