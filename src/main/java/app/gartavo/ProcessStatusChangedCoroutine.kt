package app.gartavo

import ai.photo.enhancer.photoclear.R

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Cycles through the process texts while the scope is active, updating the
 * loading dialog and refreshing the controller every 5 seconds.
 */
suspend fun CoroutineScope.processStatusChanged(
    indexRef: Ref.IntRef,
    controller: GartaVoController
) {
    // The index lives in a shared Ref so the position survives between calls; each pass advances
    // one entry and then waits 5 seconds.
    while (isActive) {
        val next = indexRef.element + 1
        // Wraps around without ever landing on the first entry
        indexRef.element = next % (controller.getProcessTexts().size - 1)
        // The modulus is size minus one, so a remainder of zero is bumped to 1; index 0 is never
        // shown once cycling starts.
        if (indexRef.element <= 0) {
            indexRef.element = 1
        }
        val text = controller.getProcessTexts()[indexRef.element]
        controller.processText = text
        controller.loadingDialog?.let { dialog ->
            if (dialog.isAttached && dialog.isReady) {
                dialog.show(
                    controller.activity,
                    3,
                    HdVideoController.LoadingData(text, null, R.raw.hd_video_result_controller_0037)
                )
            }
        }
        controller.refreshBanner()
        // delay is cancellable, so cancelling the scope ends the loop here as well as at the
        // isActive check.
        delay(5000L)
    }
}
