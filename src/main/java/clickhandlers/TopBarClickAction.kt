package clickhandlers

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** Back arrow of the editor's top bar: the same as the system back. */
class TopBarClickAction(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onBackPressed()
    }
}
