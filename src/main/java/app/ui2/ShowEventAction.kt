/*
 * Runs when the result fragment is shown. It logs a tier-specific event (show_free_full or
 * show_pro) plus show_all. When anim is true, it also posts a PositionLottieRunnable on the first
 * holder's image, so the placement happens after layout.
 */
package app.ui2

import ai.photo.enhancer.photoclear.R
import android.view.View
import android.widget.ImageView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.iap.ProductCatalog
import kotlin.Function0

class ShowEventAction(val instance: FilterResultFragment, val anim : Boolean) : Function0<Unit> {
    override fun invoke() {

        // Logging is skipped when there is no activity, but the animation step still runs.
        instance.activity?.let {
            if (!ProductCatalog.isValidType(IapRepo.get(it).purchaseType)) {
                EventLogger.logEvent("filters", "a_filters_retain_show_free_full", AnalyticsLogger.debugEnabled)
                EventLogger.logEvent("filters", "a_filters_retain_show_all",AnalyticsLogger.debugEnabled)


            } else {
                EventLogger.logEvent("filters", "a_filters_retain_show_pro", AnalyticsLogger.debugEnabled)
                EventLogger.logEvent("filters", "a_filters_retain_show_all", AnalyticsLogger.debugEnabled)
            }
        }

        if (anim) {
            // Position the animation once the first image is laid out

            instance.context?.let { context ->
                instance.primaryAnimation?.let { lottie ->
                    val imageView: View = instance.findViewOrNull(R.id.btnClose) ?: return
                    // A missing btnClose or imgFilter returns from invoke without placing
                    // anything. The close button is the LTR horizontal reference, and imgFilter is
                    // the RTL reference.
                    val imageView2: ImageView = instance.findViewOrNull(R.id.imgFilter) ?: return
                    // With no holders yet, as before setupViews or after onDestroyView, nothing is
                    // posted.
                    val mainContainer: View = instance.requireViewById(R.id.mainContainer)

                    (instance.itemHolders.getOrNull(0))?.let { firstItem ->
                        firstItem.image?.post(
                            PositionLottieRunnable(
                                firstItem.image,
                                context, lottie, imageView2, mainContainer, imageView, instance
                            )
                        )
                    }

                }

            }

        }
    }
}
