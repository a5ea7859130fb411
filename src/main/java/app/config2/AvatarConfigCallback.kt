/*
 * Handles a successful avatar-config pull: on the main thread it cancels AvatarStyleState's
 * previous load job and stores a new one running notifyDataOnReady with this provider.
 */
package app.config2

import base.AppContext
import app.avatar.repo.AvatarStyleState
import app.avatar.repo.notifyDataOnReady
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class AvatarConfigCallback(
    private val provider: AiVideoParamsHelper
) : AiVideoParamsHelper.PullCallback {

    override fun onConfigSuccess() {
        MainScope().launch {
            // Without an app context the success is ignored.
            AppContext.instance?.let { context ->
                AvatarStyleState.loadJob?.cancel()
                AvatarStyleState.loadJob = AvatarStyleState.scope.launch {
                    notifyDataOnReady(context, provider)
                }
            }
        }
    }
}
