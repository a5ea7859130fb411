package app.effects.gradient

import app.config2.ConfigStore
import app.config2.RemoteHostDataProvider

/** Creates the version store of the home guide config ([kind] is the caller's lazy slot). */
class GuideCacheInit(val kind: Int) : () -> ConfigStore {
    override fun invoke(): ConfigStore = RemoteHostDataProvider.ProviderFactory.getConfigKeys(4)
}
