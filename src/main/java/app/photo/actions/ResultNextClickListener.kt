package app.photo.actions

import ai.photo.enhancer.photoclear.newprogress.e_result.NewResultShareActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import android.view.View

/**
 * Kind 1 is the settings page's second back arrow (ivBackPush), which leaves the page; any other
 * kind is the share page's share button: the system share sheet for the current result.
 */
class ResultNextClickListener(private val target: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            1 -> (target as SettingActivity).onBackPressed()
            else -> {
                val activity = target as NewResultShareActivity
                activity.isSharing = true
                activity.onShareMoreClick()
            }
        }
    }
}
