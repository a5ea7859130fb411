/*
 * No-argument callback whose actionType picks the cast of activity and the behaviour. Branch 0
 * logs editor-click events tagged Y or N, depending on whether the stored purchase type is valid,
 * then runs ActionDispatcher(…, 2) through runIfReady. Branch 1 handles a redraw tap on the filter
 * result: holders of a valid purchase go through runAdAction, and others are sent to the purchase
 * screen or shown the cached HD dialog, depending on isProResult. Any other value returns
 * computeAlternateValue, while branches 0 and 1 return Unit.
 */
package app.photo.ui

import ai.photo.enhancer.photoclear.avatar.d_result.AvatarStyleResultActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import android.view.View
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.editfilter.UiActionLambda
import app.effects.gradient.ActionDispatcher
import app.helper.StencilConfigHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.provider.LazyValueProvider
import filterui.AnyValueHolder
import app.ui2.ResultDialog

class EditorClickAction(private val activity: Any?, private val actionType: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (actionType) {
            0 -> {
                val avatarResultActivity = activity as AvatarStyleResultActivity
                // The Y or N suffix feeds the last two event names, giving for example
                // a_editor_click_all_Y.
                val productKey = if (ProductCatalog.isValidType(
                        IapRepo.getInstance(avatarResultActivity).purchaseType
                    )
                ) "Y" else "N"
                AnalyticsLogger.logEditor("a_editor_click_all")
                AnalyticsLogger.logEditor("a_editor_click_all_$productKey")
                AnalyticsLogger.logEditor("a_editor_click_Avatar_$productKey")
                avatarResultActivity.runIfReady { ActionDispatcher(avatarResultActivity, 2)() }
            }
            1 -> {
                val filterResultActivity = activity as FilterResultActivity
                filterResultActivity.apply {
                    // When the stencil is shown, the tap ends here: no event is logged, the timer
                    // is not stopped and Unit is returned.
                    if (StencilConfigHelper.showStencilIfEligible(filterResultActivity)) return Unit
                    EventLogger.log("filters", "a_filters_view_redraw", AnalyticsLogger.appContext)
                    hideOverlays()
                    cardTimerHelper.setStopped(true)
                    if (ProductCatalog.isValidType(IapRepo.getInstance(filterResultActivity).purchaseType)) {
                        runAdAction(29, Runnable { UiActionLambda(filterResultActivity, 4)() })
                    } else {
                        // This is set before isProResult is checked, so it stays set even when the
                        // result is null and nothing else happens.
                        waitingForPurchase = true
                        when (isProResult()) {
                            true -> FilterResultActivity.startIapWithDefaults(filterResultActivity, 42, 1003, 0, 12)
                            false -> {
                                // The HD dialog is skipped while a save is running.
                                if (!filterResultActivity.saving) {
                                    // The dialog is built and set up once and kept in hdDialog,
                                    // and later taps reuse it, only resetting which groups are
                                    // visible.
                                    if (hdDialog == null) {
                                        val anyValueHolder = AnyValueHolder()
                                        anyValueHolder.value = filterResultActivity
                                        val newDialog = ResultDialog(
                                            activity = filterResultActivity,
                                            listener = anyValueHolder
                                        )
                                        newDialog.setup()
                                        hdDialog = newDialog
                                    }
                                    hdDialog?.run {
                                        groupTwo?.visibility = View.GONE
                                        groupOne?.visibility = View.VISIBLE
                                        label?.visibility = View.VISIBLE
                                        show()
                                    }
                                }
                            }
                            null -> {}
                        }
                    }
                }
            }
            else -> {
                return (activity as LazyValueProvider).computeAlternateValue()
            }
        }
        return Unit
    }
}
