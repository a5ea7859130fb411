package app.beautify.panel

import android.view.View
import editor.step.EditStep

/**
 * Job launched for a new editor step.
 */
class ReceiveNewStepContinuation(
    val panel: ResultParams,
    val step: Any
) : suspend () -> Unit {

    /** A step past the first one can be reset, so the reset view shows again. */
    override suspend fun invoke() {
        if (((step as? EditStep)?.index ?: 0) > 0) {
            panel.resetView?.visibility = View.VISIBLE
        }
    }
}
