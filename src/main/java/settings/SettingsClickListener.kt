package settings

import android.app.Activity
import android.view.View

/** A tap on the settings page; kind 0 is the back arrow, which closes the page. */
class SettingsClickListener(private val activity: Activity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.finish()
        }
    }
}
