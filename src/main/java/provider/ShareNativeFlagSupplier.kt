package provider

import abtest.RemoteConfigStore

/** True when the remote switch moves the share native ad to the new ad manager. */
class ShareNativeFlagSupplier : () -> Any {
    override fun invoke(): Any = RemoteConfigStore.getRemoteConfigABTest("new_ads_share_native", "0") == "1"
}
