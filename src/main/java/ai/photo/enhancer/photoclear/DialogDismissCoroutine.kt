/*
 * A suspend block that first asks the home fragment, if one exists, to run checkDalnoVel, then
 * releases the activity's purchase controller.
 */
package ai.photo.enhancer.photoclear

import kotlinx.coroutines.CoroutineScope

internal class DialogDismissCoroutine(private val activity: EntranceMainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.homeFragment?.checkDalnoVel()
        activity.iapController.release()
    }
}
