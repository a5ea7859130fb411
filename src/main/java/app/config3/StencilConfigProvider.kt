/*
 * Returns the default stencil configuration JSON produced by StencilConfig, unchanged.
 */
package app.config3

import app.config2.RemoteHostDataProvider

class StencilConfigProvider : RemoteHostDataProvider.FallbackConfigSource {
    override fun getConfigJson(): String {
        return StencilConfig.stencilConfigJson()
    }
}
