/*
 * A single function object whose work is chosen by kind. Kind 0 restarts enhancement on a
 * FilterResultActivity and logs retention events. Kind 1 returns the config keys for a
 * RemoteHostDataProvider's remote type. Any other kind launches the preview filter coroutine on a
 * NewPreviewActivity. The target must be of the type its kind expects, or the cast throws
 * ClassCastException.
 */
package filterui

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.config2.RemoteHostDataProvider
import kotlinx.coroutines.launch
import app.preview.PreviewFilterCoroutine

class MultiActionTask(
    private val target: Any,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val activity = target as FilterResultActivity
                // Returns before enhancing or logging when the page is already closed.
                if (FilterResultActivity.isPageClosed(activity)) return Unit
                activity.startEnhance(false, null)
                val purchaseType = IapRepo.getInstance(activity).purchaseType
                // Exactly one of the pro or free events is logged, and the _all event follows in
                // both cases.
                if (ProductCatalog.isValidType(purchaseType)) {
                    EventLogger.logEvent("filters", "a_filters_retain_redraw_pro", AnalyticsLogger.NONE)
                } else {
                    EventLogger.logEvent("filters", "a_filters_retain_redraw_free_full", AnalyticsLogger.NONE)
                }
                EventLogger.logEvent("filters", "a_filters_retain_redraw_all", AnalyticsLogger.NONE)
                activity.dismissExitFragments()
                Unit
            }
            1 -> {
                val provider = target as RemoteHostDataProvider
                RemoteHostDataProvider.ProviderFactory.getConfigKeys(provider.hostData.remoteType)
            }
            else -> {
                val activity = target as NewPreviewActivity
                activity.launch(block = { PreviewFilterCoroutine(activity)() })
                Unit
            }
        }
    }
}
