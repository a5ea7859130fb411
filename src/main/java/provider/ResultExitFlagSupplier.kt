package provider

import abtest.RemoteConfigStore

/** True when the remote switch moves the result-exit native ad to the new ad manager. */
class ResultExitFlagSupplier : () -> Any {
    override fun invoke(): Any = RemoteConfigStore.getRemoteConfigABTest("new_ads_result_exit_native", "0") == "1"
}
