package provider

import abtest.RemoteConfigStore

/** True when the remote switch moves the language native ad to the new ad manager. */
class NativeFlagSupplier(private val kind: Int) : () -> Any {
    override fun invoke(): Any = RemoteConfigStore.getRemoteConfigABTest("new_ads_language_native", "0") == "1"
}
