package app.beautify.panel

import editorutil.awaitLayout
import kotlin.coroutines.Continuation

/**
 * The auto beautify panel's job once its bottom panel has been placed (PositionRunnable): the
 * editor view is laid out again with its new bottom margin, the photo is refitted to the space
 * left, and a face box deferred during loading is sent.
 */
class EffectRefreshDiffIntervalLambda(
    private val panel: AutoBeautifyPanel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend () -> Unit {

    override suspend fun invoke() {
        val view = panel.editorView ?: return
        awaitLayout(view)
        view.imageView.refresh()
        panel.sendPendingFaceBox()
    }
}
