/*
 * Handles clicks for two kinds of item, chosen by kind, with owner, target and state cast to the
 * types that kind expects. Kind 0 handles a tap on a cover filter. It ignores a model that is
 * already selected and logs two analytics events. It then hides the activity's overlays, shows a
 * toast and stops while the activity is saving, and otherwise shows a status message or sends the
 * stencil through PurchaseGate. Any other kind passes a home card tap to the owner's fragment,
 * together with whether the header is expanded. Arguments that don't match kind fail with
 * ClassCastException inside invoke.
 */
package ui.cover

import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.facetemplate.BaseHolder
import app.facetemplate.HomeEventListener
import app.facetemplate.HomeAdapter as LoadFlags
import app.helper.PurchaseGate
import app.home.HomeCardItem
import app.request.StringDecoder
import app.ui.util.ToastHelper
import filter.wrapper.FilterStencilModelWrapper
import filterui.ResultDisplayAction
import logging.NamedResolver

class ClickDispatcher(
    val owner: Any,
    val target: Any,
    val state: BaseHolder,
    val kind: Int
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val model = owner as FilterStencilModelWrapper
                // An already selected filter returns before anything is logged.
                if (model.isSelected) {
                    return
                }

                val adapter = target as CoverListAdapter
                val vh = state as CoverListAdapter.CoverViewHolder
                val isPurchased = vh.isPurchased()

                val listener = adapter.clickListener
                val coverId = model.styleId
                val stencil = model.model

                // The per-filter event name ends with the stencil's coverId after sanitizeName;
                // the second event counts every filter click.
                EventLogger.logEvent(
                    "filters",
                    "a_filters_view_click_" + with(NamedResolver) { stencil.coverId.sanitizeName() },
                    AnalyticsLogger.debugEnabled
                )
                EventLogger.logEvent("filters", "a_filters_view_click_all", AnalyticsLogger.debugEnabled)

                // Without an activity the click stops after logging, so nothing is shown.
                val context = listener.activity ?: return
                context.hideOverlays()
                if (context.saving) {
                    val msg = context.getString(2131952266)
                    ToastHelper.showAlternateIconToast(context, msg)
                    return
                }

                // Purchase state is taken from the view holder, not from the model.
                if (isPurchased) {
                    StringDecoder.showStatusMessage(context)
                } else {
                    val data = ResultDisplayAction(stencil, context, model.index, coverId, false)
                    PurchaseGate.guardPurchase(context, stencil, data)
                }
            }

            else -> {
                val frag = (owner as LoadFlags).fragment
                // A null fragment makes the click do nothing.
                if (frag != null) {
                    val fragment = frag as HomeEventListener
                    val card = target as HomeCardItem
                    val headerHolder = state as LoadFlags.HolderAdapter.HeaderHolder
                    val expanded = !headerHolder.isCollapsed()
                    fragment.onCardClicked(card, expanded)
                }
            }
        }
    }
}
