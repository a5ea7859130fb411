package common

import ai.photo.enhancer.photoclear.pages.a_splash.WelcomeActivity
import ai.photo.enhancer.photoclear.pages.a_splash.guide.NewGuideActivity
import android.content.Intent
import android.view.View

/**
 * "Get started" on the welcome page: opens the feature guide for a result (request 601); the guide
 * answers 210 once it has moved on to the home or purchase page, and the welcome page then closes.
 */
class StartClickListener(private val activity: WelcomeActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivityForResult(Intent(activity, NewGuideActivity::class.java), 601)
    }
}
