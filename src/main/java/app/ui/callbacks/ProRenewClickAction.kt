/*
 * Runs one of four click handlers chosen by kind: the second button of VideoTimesDialog, the back
 * action of the discount dialog, submit in the feedback sheet, and the purchase button of the
 * credits dialog. The feedback branch collects the selected items, trimmed text and image lists.
 * It then launches an upload coroutine on ReportUploader's scope and passes the item descriptions
 * to the sheet's onResult. The credits branch marks the BrareLor activity as waiting to generate.
 * It then starts either a one-off editor purchase or a discounted monthly subscription.
 */
package app.ui.callbacks

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import base.AppContext
import app.request.StringDecoder
import app.dialog.DiscountDialog as ProRenewDialog
import brarelor.ui.CreditsDialog
import app.iap2.EventNames
import feedback.ExpandedInputSheet
import app.helper.ReportUploader
import app.helper.SubscriptionHelper
import app.helper.UploadReportCoroutine
import app.iap.IapRepo
import app.iap.ProductCatalog
import kotlinx.coroutines.launch
import log.Logger as AppLogger
import app.avatar.repo.AnalyticsLogger

// One click handler class shared by several screens; kind selects the handler.
class ProRenewClickAction(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val view = target as VideoTimesDialog
                view.listener.onSecondButtonClick()
                return Unit
            }
            1 -> {
                val dialog = target as ProRenewDialog
                // With a null listener, nothing is logged or launched, but the dialog is still
                // dismissed.
                dialog.listener?.let {
                    EventLogger.logEvent("iap", "a_iap_prorenew_back_click_all", AnalyticsLogger.debugEnabled)
                    EventLogger.logEvent("iap", "a_iap_prorenew_back_click_buy", AnalyticsLogger.debugEnabled)
                    val activity = it.activity
                    activity.isBackBuy = true
                    EntranceMainActivity.launchRenewOffer(activity)
                }
                dialog.dismiss()
            }
            2 -> {
                val holder = target as ExpandedInputSheet
                val submitButton = holder.submitButton.value as AppCompatTextView?
                if (submitButton != null && submitButton.isEnabled) {
                    val selectedItems = holder.getSelectedItems()
                    val destination = selectedItems.map { it.description }
                    val inputField = holder.inputField.value as AppCompatEditText?
                    val text = inputField?.text?.toString()?.trim() ?: ""
                    val generatedIndex = holder.generatedIndex
                    val photoUris = holder.originalList
                    val generatedImages = holder.generatedList
                    val model = holder.model
                    // A generatedIndex of -1 skips the upload and only writes a log line when
                    // logging is enabled. onResult and dismiss still run.
                    if (generatedIndex == -1) {
                        if (AppLogger.enabled) {
                            val message = StringDecoder.decode("ImU0dSYgFmUydEVyAyxwcwJpAyBFZQNvRXQ=", "R7FVApAj")
                            AppLogger.log(6, ReportUploader.LOG_TAG, message)
                        }
                    } else {
                        val app = AppContext.application
                        // If there is no application context, the upload is skipped without any
                        // log.
                        if (app != null) {
                            ReportUploader.scope.launch(
                                block = UploadReportCoroutine(
                                    app,
                                    photoUris,
                                    generatedImages,
                                    generatedIndex,
                                    destination,
                                    text,
                                    model
                                )
                            )
                        }
                    }
                    // onResult receives only the descriptions and runs whether or not an upload
                    // was launched. The launched upload runs asynchronously and may still be in
                    // progress here.
                    val onResult = holder.onResult
                    if (onResult != null) {
                        onResult.invoke(destination)
                    }
                    holder.dismiss()
                }
                return Unit
            }
            else -> {
                val holder = target as CreditsDialog
                holder.callbacks?.let {
                    val act = it.activity as BrareLorActivity
                    // Both pending flags are set before either purchase starts.
                    act.pendingGenerate = true
                    act.creditsShortagePending = true
                    // With the priority purchase type, the fixed ai_editor_700 product is bought
                    // and its id is kept in pendingProductId. Otherwise pendingProductId is
                    // cleared and the monthly discount subscription is bought.
                    if (ProductCatalog.selectPriorityType(IapRepo.getInstance(act).purchaseType)) {
                        act.pendingProductId = "ai_editor_700"
                        IapRepo.getInstance(act).startPurchase(1011, 3004, act, "ai_editor_700")
                    } else {
                        act.pendingProductId = null
                        IapRepo.getInstance(act).clearCompliantLists()
                        // The lists are cleared first, so "brarelor_brarelor" is the only added
                        // subscription SKU.
                        IapRepo.getInstance(act).purchaseSources.add("brarelor_brarelor")
                        val product = SubscriptionHelper.monthlyDiscountProduct()
                        val iapRepo = IapRepo.getInstance(act)
                        // The pair's first value is cast to Number and truncated to Int, and the
                        // second is cast to String. Any other types throw ClassCastException.
                        val price = (product.first as Number).toInt()
                        val productId = product.second as String
                        val source = EventNames.nameFor(49)
                        iapRepo.startPurchaseWithDefaults(
                            it.activity,
                            1011,
                            3003,
                            price,
                            productId,
                            false,
                            source
                        )
                    }
                }
                // close runs even when callbacks is null.
                holder.close()
            }
        }
        return Unit
    }
}
