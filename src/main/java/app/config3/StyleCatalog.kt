package app.config3

import app.config2.RemoteHostDataProvider

/**
 * Built-in fallback of the filters slot. The tree holds no bundled filter catalogue, so it has
 * no config and the slot waits for the remote one.
 */
class StyleCatalog : RemoteHostDataProvider.FallbackConfigSource {
    override fun getConfigJson(): String = ""
}
