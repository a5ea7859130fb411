package pelderen

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity

/**
 * The editor guide overlay's onDismiss (built with kind 2 by DeferredTaskRunnable): once the
 * overlay has left the screen, the activity drops its reference so the guide is not shown again.
 */
class EditorSupplier(private val activity: BrareLorActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.guideView = null
    }
}
