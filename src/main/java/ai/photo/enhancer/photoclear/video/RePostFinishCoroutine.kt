/*
 * Hides the loading indicator and navigates to main only when constructed with shouldFinish true;
 * otherwise the activity stays where it is.
 */
package ai.photo.enhancer.photoclear.video

import kotlinx.coroutines.CoroutineScope

class RePostFinishCoroutine(
    private val activity: BaseAiDalnoVelActivity,
    private val shouldFinish: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.hideLoading()
        if (shouldFinish) activity.navigateToMain()
    }
}
