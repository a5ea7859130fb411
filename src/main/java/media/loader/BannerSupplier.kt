package media.loader

import abtest.RemoteConfigStore

/** True when the remote switch moves the second welcome native ad to the new ad manager. */
class BannerSupplier : () -> Any {
    override fun invoke(): Any = RemoteConfigStore.getRemoteConfigABTest("new_ads_welcome_native_b", "0") == "1"
}
