package handler

import android.app.Activity
import android.view.View

/** The back button of a simple page (the survey page is kind 9): the page closes. */
class BackClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
