/*
 * A no-argument callback whose action is chosen by callbackKind, and whose activity must be the
 * subclass that kind expects, or the cast throws ClassCastException. Kind 0 calls
 * showBuyingDialog(false) on an IapVActivity and kind 1 builds and shows a PlanPickerDialog for a
 * SubManagerActivity's current product, then logs the subscribe show event. Any other kind reads
 * the process type extra from a PhotoCropActivity's intent, reports values outside the accepted
 * range and returns the number either way; the first two kinds return Unit. The companion function
 * opens the store's subscriptions page for the repo's current purchase type.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapVActivity
import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity
import android.content.Intent
import app.analytics.EventNames
import app.purchase.PurchaseHandler
import app.errors.ErrorReporter
import app.sheet.BaseBottomSheetDialog
import app.subscribe.PlanPickerDialog

public class IapFlowCallback(
    val activity: BaseActivity,
    val callbackKind: Int,
) : () -> Any? {
    public override fun invoke(): Any? =
        when (callbackKind) {
            0 -> {
                (activity as IapVActivity).showBuyingDialog(false)
                Unit
            }
            1 -> {
                val subActivity = activity as SubManagerActivity
                // The product is read from the subscriptionProduct value at call time and handed
                // to the picker together with a new PurchaseHandler.
                val product = subActivity.subscriptionProduct.value
                val handler = PurchaseHandler(subActivity)
                val dialog: BaseBottomSheetDialog = PlanPickerDialog(subActivity, product, handler)
                dialog.prepare()
                dialog.show()
                EventNames.logSubscribeShow(subActivity, 1008, 2801)
                Unit
            }
            else -> {
                val intent: Intent = (activity as PhotoCropActivity).intent
                // 404 is the fallback when the extra is missing; it lies below the accepted range,
                // so a missing extra is always reported.
                val processType = intent.getIntExtra("extra_data_process_type", 404)
                // Out-of-range values are reported but still returned: 500 is reported and the
                // caller still receives 500, while 1023341 and 9434123 themselves pass.
                if (processType < 1023341 || processType > 9434123) {
                    ErrorReporter.report(processType, "There's something wrong, processType is ", " can't found")
                }
                processType
            }
        }

    companion object {
        /**
         * Opens the store's subscriptions page for the current plan; when no app can open it the
         * hint string is shown instead.
         */
        @JvmStatic
        fun restoreSubscriptions(activity: android.app.Activity, hintRes: Int) {
            try {
                val productId = app.iap.ProductCatalog.getProductIdForType(app.iap.IapRepo.getInstance(activity).purchaseType)
                // The sku comes from the product id of the repo's purchase type and the package is
                // this app's own package name.
                val link = "https://play.google.com/store/account/subscriptions?sku=$productId&package=${activity.packageName}"
                activity.startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)))
            } catch (e: Exception) {
                android.widget.Toast.makeText(activity, hintRes, android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
}
