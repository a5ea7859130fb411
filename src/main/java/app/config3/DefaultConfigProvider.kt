package app.config3

import app.config2.RemoteHostDataProvider

/** Fallback for a slot with no built-in config: nothing, so the slot waits for the remote one. */
class DefaultConfigProvider : RemoteHostDataProvider.FallbackConfigSource {
    override fun getConfigJson(): String = ""
}
