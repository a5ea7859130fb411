package perspective

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** Perspective panel: the horizontal axis button selects that axis. */
class HorizontalPerspectiveClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.selectHorizontalPerspective()
    }
}
