/*
 * Dispatches on kind to read or build a value from an untyped target, casting it to the type each
 * branch expects. Results include a range-checked process type, color ints, a subscription-related
 * value and a new ToolAdapter, or Unit after the filters fragment's listener has been notified.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.filters.FiltersFragment
import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapAiVideoActivity
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity
import androidx.core.content.ContextCompat
import app.beautify.panel.AutoBeautifyPanel
import app.effects.gradient.BaseView
import app.errors.ErrorReporter
import app.helper.SubscriptionHelper
import app.iap.IapRepo
import beautify.select.ToolAdapter
import com.inmobi.media.Ql

class PhotoEditValueProvider(val target: Any, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val activity = target as PhotoEditActivity
                val processType = activity.intent.getIntExtra("extra_data_process_type", 404)
                // As in the other providers, values outside 1023341..9434123 are only reported and
                // are still returned. A missing extra yields 404, which is always reported.
                if (processType < 1023341 || processType > 9434123) {
                    ErrorReporter.report(processType, "There's something wrong, processType is ", " can't found")
                }
                processType
            }
            1 -> {
                val view = target as BaseView
                ContextCompat.getColor(view.context, 2131099992)
            }
            2 -> {
                val fragment = target as FiltersFragment
                // With no listener attached the call is skipped, and Unit is returned either way.
                fragment.activityListener?.onFiltersClosed()
                Unit
            }
            3 -> {
                val activity = target as IapAiVideoActivity
                // When the title view's value is true, the price view's value is returned as it
                // is; otherwise the result comes from IapRepo checking for an offer matching the
                // helper's offer and tag.
                if (activity.mainPlanTitleView.value)
                    activity.mainPlanPriceView.value
                else {
                    val (offer, tag) = SubscriptionHelper.offerAndTag()
                    IapRepo.getInstance(activity).hasOfferForTag(offer, tag)
                }
            }
            4 -> {
                val panel = target as AutoBeautifyPanel
                // A new adapter is built on every call, so callers never share one instance.
                ToolAdapter(panel)
            }
            5 -> Ql.f(target as Ql)
            else -> {
                val activity = target as VideoSelectDetailActivity
                // Any kind above 5, or any negative kind, ends here and needs a
                // VideoSelectDetailActivity as target.
                ContextCompat.getColor(activity, 2131100930)
            }
        }
    }
}
