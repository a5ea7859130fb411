package handler

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeActivity
import analytics.Analytics
import app.avatar.repo.AnalyticsLogger
import android.view.View
import common.DebugLogHelper

/** A tap on the welcome page's title (kind 13) is logged under the welcome page's events; the page stays. */
class TitleClickListener(private val activity: WelcomeActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.logEvent("welcome", DebugLogHelper.decode("", ""), AnalyticsLogger.eventFlag)
    }
}
