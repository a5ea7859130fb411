/*
 * Handles a successful stencil-config pull by restarting the save: on the main thread it cancels
 * StencilConfig's previous job and stores a new one running saveStencilConfig with this provider.
 */
package app.config2

import base.AppContext
import app.config3.StencilConfig
import app.config3.saveStencilConfig
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class AiFaceConfigCallback(
    private val provider: AiVideoParamsHelper
) : AiVideoParamsHelper.PullCallback {

    override fun onConfigSuccess() {
        MainScope().launch {
            // Without an app context the success is ignored.
            AppContext.instance?.let { context ->
                StencilConfig.mainScope?.cancel()
                StencilConfig.mainScope = StencilConfig.stateHolder.launch {
                    saveStencilConfig(context, provider)
                }
            }
        }
    }
}
