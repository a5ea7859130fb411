/*
 * A no-argument function whose `kind` chooses what `invoke` returns. Kind 0 returns the "eb_fd"
 * boolean extra from an IapActivity intent, or false when it is absent. Kind 1 logs the filter
 * retain-screen analytics events and returns Unit. Kind 2 returns the longer side of the default
 * display. Kind 3 returns `l1_2.d` of the target, and any other kind builds a MediaLoader for a
 * RestoreResultActivity. Only kind 2 accepts a null `target`; every other kind casts it to a
 * non-null type.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import com.inmobi.media.l1_2
import media.loader.MediaLoader
import processing.MediaSource

class ConfigSupplier(val target: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return (target as IapActivity).intent.getBooleanExtra("eb_fd", false)
            }
            1 -> {
                val DEFAULT_VALUE = FilterResultActivity.DEFAULT_VALUE
                (target as FilterResultActivity).let {
                    // `isValidType` on the stored purchase type selects the "pro_both" or the
                    // "pay" event. Both branches also log "a_filters_retain_show_all", so that
                    // event is counted on every show.
                    if (ProductCatalog.isValidType(IapRepo.getInstance(
                                    it
                                ).purchaseType)) {
                        EventLogger.logEvent(
                            "filters",
                            "a_filters_retain_show_pro_both",
                            AnalyticsLogger.debugEnabled
                        )
                        EventLogger.logEvent(
                            "filters",
                            "a_filters_retain_show_all",
                            AnalyticsLogger.debugEnabled
                        )
                    } else {
                        EventLogger.logEvent(
                            "filters",
                            "a_filters_retain_show_pay",
                            AnalyticsLogger.debugEnabled
                        )
                        EventLogger.logEvent(
                            "filters",
                            "a_filters_retain_show_all",
                            AnalyticsLogger.debugEnabled
                        )
                    }
                }
                return Unit
            }
            2 -> {
                // Longer side of the default display, or 0 without a context
                return (target as Context?).let {
                    // The display is queried once for each axis. For example, a 1080x2340 display
                    // gives max(1080, 2340) = 2340, and a null context gives max(0, 0) = 0.
                    var height = 0
                    val width = if (it == null) {
                        0
                    } else {
                        val size = Point()
                        (it.getSystemService("window") as WindowManager).defaultDisplay.getSize(size)
                        size.x
                    }
                    if (it != null) {
                        val size = Point()
                        (it.getSystemService("window") as WindowManager).defaultDisplay.getSize(size)
                        height = size.y
                    }
                    Math.max(width, height)
                }
            }
            3 -> {
                return l1_2.d((target as l1_2))
            }
            else -> {
                val DEFAULT_MODE = RestoreResultActivity.DEFAULT_MODE
                // The loader receives the activity's `lifecycleScope`, which is cancelled when the
                // activity is destroyed, together with a new MediaSource on every call.
                return MediaLoader<app.enhance.request.EnhanceRequest.RestoreParams, Any>(
                    (target as RestoreResultActivity).lifecycleScope,
                    MediaSource()
                )
            }
        }
    }
}
