/*
 * Wraps another DownloadResult so that results pass straight through and upgrade clicks are logged
 * before being forwarded.
 */
package app.purchase

import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger

/**
 * 点击升级按钮Listener, 负责埋点模块"a_iap_upgrade_click"
 */
class IapUpgradeClickListener(private val listener: Combiner.DownloadResult): Combiner.DownloadResult {
    override fun onResult(result: Boolean) {
        listener.onResult(result);
    }


    override fun onUpgradeClick() {
        // Logging runs first, so the event is recorded even if the wrapped listener throws.
        EventLogger.logEvent("iap", "a_iap_upgrade_click", AnalyticsLogger.isDebug);
        listener.onUpgradeClick();
    }

}
