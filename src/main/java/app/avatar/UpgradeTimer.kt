package app.avatar

import androidx.fragment.app.Fragment
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity

/** The upgrade buttons of the avatar pages. */
object UpgradeTimer {
    /** Opens the default subscription page over [fragment]'s screen, tagged with [type], where it came from. */
    fun upgrade(fragment: Fragment, type: String) {
        val activity = fragment.activity ?: return
        IapActivity.start(activity, 0, tag = type)
    }
}
