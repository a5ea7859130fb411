/*
 * Hides the loading indicator and then dismisses the guide dialog, if there is one, when run as a
 * suspend block.
 */
package ai.photo.enhancer.photoclear.video

import kotlinx.coroutines.CoroutineScope

class RePostDismissCoroutine(
    private val activity: BaseAiDalnoVelActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.hideLoading()
        activity.guideDialog?.dismiss()
    }
}
