/*
 * A suspend block that hides the given fragment's loading view when it is launched in a scope.
 */
package app.adapter

import kotlinx.coroutines.CoroutineScope

class HideLoadingAction(val fragment: VideoSelectFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.loadingView?.hide()
    }
}
