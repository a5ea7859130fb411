package g

import ai.photo.enhancer.photoclear.debug.lan.DebugLanActivity
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * The LAN debug page's rows come in groups, one a feature; the page passes the group's index and
 * each listener class is one action on that feature: open its album, open it in debug mode,
 * show its debug dialog, show the popup.
 */
object DebugLanTypes {
    /** The feature of each group: enhance, cartoon, beautify, colorize, clarity, descratch, restore, then the second codes. */
    @JvmField
    val TYPES = intArrayOf(1023341, 11431230, 2134523, 9434123, 3632424, 4331414, 5343125, 1023342, 2134524, 3632425, 4331415, 5343126)
}

/** Opens the group's album (photo list) page. */
class DebugOptionClickListener(val activity: DebugLanActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.openNewPhotoList(DebugLanTypes.TYPES[index], false)
}

/** Opens the group's album page in debug mode (the page asks for photos itself, no opening dialog). */
class DebugSwitchClickListener(val activity: DebugLanActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.openNewPhotoList(DebugLanTypes.TYPES[index], true)
}

/** Shows the debug dialog of the group's type. */
class DebugToggleClickListener(val activity: DebugLanActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.showDebugDialog(DebugLanTypes.TYPES[index])
}

/** Shows the page's popup (its type cycles on each call). */
class DebugActionClickListener(val activity: DebugLanActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View) = activity.showPopup(true)
}

/** Hides the view when the slide-out animation ends. */
class ViewHidingListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }
}
