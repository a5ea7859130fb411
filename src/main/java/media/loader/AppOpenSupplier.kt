package media.loader

import abtest.RemoteConfigStore

/** True when the remote switch moves the first welcome native ad to the new ad manager. */
class AppOpenSupplier(private val kind: Int) : () -> Any {
    override fun invoke(): Any = RemoteConfigStore.getRemoteConfigABTest("new_ads_welcome_native_a", "0") == "1"
}
