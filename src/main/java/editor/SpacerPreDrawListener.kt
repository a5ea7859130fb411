package editor

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import android.view.ViewTreeObserver

/**
 * Before each draw of the editor's spacer the bottom padding is fitted to the keyboard again, so
 * the prompt stays above it while the layout settles.
 */
class SpacerPreDrawListener(private val activity: BrareLorActivity) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        activity.updateKeyboardPadding()
        return true
    }
}
