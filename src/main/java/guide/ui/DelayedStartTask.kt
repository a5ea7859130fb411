package guide.ui

import ai.photo.enhancer.photoclear.RAiE
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideCActivity
import android.content.Intent
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import io.flutter.embedding.engine.FlutterJNI

class DelayedStartTask(
    val host: Any,
    val mode: Int
) : Runnable {
    override fun run() {
        if (mode == 0) {
            (host as NewGuideCActivity).animateTitleIn()
        } else if (mode == 1) {
            (host as FlutterJNI).prefetchDefaultFontManager()
        } else {
            val activity = host as BrareLorResultActivity
            activity.reportPopView.value?.visibility = View.GONE
            EventLogger.logEvent(
                "brarelor",
                "brarelor_reportpop_result_close",
                AnalyticsLogger.debugEnabled
            )
            val intent = Intent(activity, RAiE::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("ed_path", "")
                putExtra("ei_o", "view")
            }
            activity.startActivity(intent)
        }
    }
}
