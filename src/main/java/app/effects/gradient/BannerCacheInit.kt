package app.effects.gradient

import app.config2.ConfigStore
import app.config2.RemoteHostDataProvider

/** Creates the version store of the home banner config ([kind] is the caller's lazy slot). */
class BannerCacheInit(val kind: Int) : () -> ConfigStore {
    override fun invoke(): ConfigStore = RemoteHostDataProvider.ProviderFactory.getConfigKeys(5)
}
