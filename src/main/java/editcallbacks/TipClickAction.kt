/*
 * Used as a click callback on the photo edit screen; the tapped view is ignored and hiding is left
 * to the activity's hideTip.
 */
package editcallbacks

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** Tapping the editor tip hides it. */
class TipClickAction(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.hideTip()
    }
}
