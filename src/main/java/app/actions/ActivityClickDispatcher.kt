package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import android.view.View

/**
 * Click handlers of a screen's views; [kind] selects the handler run on [target].
 * Kind 0: the avatar photo page's title while its manage-all-photos panel is open closes the panel.
 */
class ActivityClickDispatcher(val target: Any, val kind: Int) : (View) -> Unit {
    override fun invoke(p1: View) {
        when (kind) {
            0 -> (target as MelvoNorPhotoActivity).hideManagerAllPhotos()
        }
    }
}
