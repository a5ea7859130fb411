package editclicks

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View

/** Perspective panel: the vertical axis button selects that axis. */
class VerticalPerspectiveClick(private val activity: PhotoEditActivity, private val id: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.selectVerticalPerspective()
    }
}
