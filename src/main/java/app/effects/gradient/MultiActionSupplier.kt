/*
 * A no-argument callback that runs one of four actions chosen by actionType. Branch 0 builds a
 * ScaleGestureDetector wired to a GestureImageView's scaleListener and returns it. The other
 * branches replace the HD filter dialog, clear a panel's queued flag, or send the selected preview
 * photo to RProcess, and they return Unit. actionTarget must match the type each branch casts to.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.view.GestureImageView
import android.content.Intent
import android.view.ScaleGestureDetector
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.helper.StencilConfigHelper
import app.iap.IapRepo
import app.iap.ProductCatalog
import app.ui2.HdFilterDialog
import collections.CollectionUtils2
import filterui.HdPopupCallback

class MultiActionSupplier(
    val actionTarget: Any,
    val actionType: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        val target = actionTarget
        when (actionType) {
            0 -> {
                val defaultTimeoutMs = GestureImageView.DEFAULT_VALUE
                val view = target as GestureImageView
                return ScaleGestureDetector(view.context, view.scaleListener)
            }
            1 -> {
                val replaceExistingToast = FilterResultActivity.defaultIndex
                val activity = target as FilterResultActivity
                activity.logHdClick("enhance")
                
                val dialog = activity.hdFilterDialog
                // Any HD dialog already open is dismissed before a new one is created. Because the
                // new dialog is stored back in hdFilterDialog, the next call can dismiss it in
                // turn.
                dialog?.dismiss()

                EventLogger.logEvent("filters", "a_filters_view_hdpop_show_" + activity.freeOrProTag, AnalyticsLogger.debugEnabled)
                EventLogger.logEvent("filters", "a_filters_view_hdpop_show_all", AnalyticsLogger.debugEnabled)
                
                val saveLayerAlpha = HdFilterDialog.DEFAULT_MODE
                // flagValue is 1 when the stored purchase type is valid, so 1 xor flagValue passes
                // 0 for a valid purchase and 1 otherwise.
                val flagValue = if (ProductCatalog.isValidType(IapRepo.getInstance(activity).purchaseType)) 1 else 0
                val hdPopupCallback = HdPopupCallback(activity)
                
                val newDialog = HdFilterDialog(activity, 1 xor flagValue, 100, hdPopupCallback)
                // initContent must run before show.
                newDialog.initContent()
                newDialog.show()
                
                activity.hdFilterDialog = newDialog
            }
            2 -> {
                val targetPanel = target as AutoOrManualBeautifyPanel
                targetPanel.queued = false
            }
            else -> {
                val activity = target as NewPreviewActivity
                // Picks the path at currentIndex from photoPaths, and treats the result as null
                // when there is none.
                val itemAtPosition = CollectionUtils2.pickItem(activity.currentIndex, activity.photoPaths) as String?

                if (itemAtPosition != null && !StencilConfigHelper.showStencilIfEligible(activity)) {
                    val intent = Intent(activity, RProcess::class.java)
                    intent.putExtra("es_fp", itemAtPosition)
                    intent.putExtra("ei_em", 2134523)
                    intent.putExtra("eb_iep", false)
                    intent.putExtra("eb_ifp", true)
                    // The result comes back to the activity with request code 273.
                    activity.startActivityForResult(intent, 273)
                }
            }
        }
        return Unit
    }
}
