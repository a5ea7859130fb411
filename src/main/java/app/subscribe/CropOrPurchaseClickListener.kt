/*
 * Handles a click in one of two ways, chosen by kind. A kind of 0 starts a downgrade purchase for
 * the plan picked in a PlanPickerDialog, and any other value runs the crop action of a
 * PhotoCropActivity. The target must match the kind, or the cast throws ClassCastException.
 */
package app.subscribe

import ai.photo.enhancer.photoclear.newprogress.b_crop.PhotoCropActivity
import ai.photo.enhancer.photoclear.pages.sub.SubManagerActivity
import android.view.View
import app.iap.IapRepo
import kotlinx.coroutines.launch

internal class CropOrPurchaseClickListener(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = target as PlanPickerDialog
                val selected = dialog.getSelectedPlan()
                // With no callbacks attached, the click does nothing, because the purchase needs
                // their activity.
                val callbacks = dialog.callbacks ?: return
                val canSwitch = dialog.canSwitchTo(selected)
                val activity = callbacks.activity as SubManagerActivity
                IapRepo.getInstance(activity).startDowngradePurchase(
                    activity,
                    canSwitch,
                    selected.purchaseType,
                    1008,
                    2801,
                    selected.getPlanTag(),
                    ""
                )
            }
            else -> {
                val activity = target as PhotoCropActivity
                // The crop handler runs inside a coroutine launched on the activity itself.
                activity.launch { activity.handleCropClick() }
            }
        }
    }
}
