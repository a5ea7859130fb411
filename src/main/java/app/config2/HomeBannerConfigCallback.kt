/*
 * Handles a successful home-banner pull: on the main thread it cancels HomeBannerConfigHolder's
 * previous job and launches a HomeBannerConfigNotifier that reads from this provider, keeping the
 * new job so the next success cancels it.
 */
package app.config2

import base.AppContext
import app.avatar.repo.HomeBannerConfigHolder
import app.avatar.repo.HomeBannerConfigNotifier
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class HomeBannerConfigCallback(
    private val provider: AiVideoParamsHelper
) : AiVideoParamsHelper.PullCallback {

    override fun onConfigSuccess() {
        MainScope().launch {
            // Without an app context the success is ignored.
            AppContext.instance?.let { context ->
                HomeBannerConfigHolder.job?.cancel()
                HomeBannerConfigHolder.job = HomeBannerConfigHolder.scope.launch {
                    HomeBannerConfigNotifier(context, provider).notifyDataOnReady()
                }
            }
        }
    }
}
