/*
 * Logs the settings FAQ click and opens RFaq from the settings activity, passing 0 in the "ei_ft"
 * extra.
 */
package app.photo.ui2

import ai.photo.enhancer.photoclear.RFaq
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import android.content.Intent
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

class FaqClickListener(val activity: SettingActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventLogger.logEvent("set", "a_set_faq_click", AnalyticsLogger.isDebug)
        val context = activity
        val intent = Intent(context, RFaq::class.java)
        intent.putExtra("ei_ft", 0)
        context.startActivity(intent)
    }
}
