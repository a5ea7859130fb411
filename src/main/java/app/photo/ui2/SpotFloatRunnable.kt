package app.photo.ui2

import ai.photo.enhancer.photoclear.view.SpotFloatView
import android.view.View

/** Posted once the guide's anchor view is laid out: starts the spot animation over it. */
class SpotFloatRunnable(
    private val fragment: AvatarGuideFragment,
    private val spotView: SpotFloatView,
    private val anchorView: View,
) : Runnable {
    override fun run() {
        fragment.animController.start(spotView, anchorView)
    }
}
