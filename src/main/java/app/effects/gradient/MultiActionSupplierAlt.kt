/*
 * A no-argument callback that runs one of four actions chosen by actionType. Branch 0 builds and
 * returns a GestureDetector wired to a GestureImageView's dragListener. The other branches finish
 * a feedback flow in settings, empty a beautify panel's container, or send the selected preview
 * photo to RProcess, and they return Unit. actionTarget must match the type each branch casts to.
 */
package app.effects.gradient

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.pages.b_main.SettingActivity
import ai.photo.enhancer.photoclear.view.GestureImageView
import android.content.Intent
import android.view.GestureDetector
import android.view.View
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.helper.StencilConfigHelper
import app.ui.util.ToastHelper
import collections.CollectionUtils2
import kotlinx.coroutines.isActive

class MultiActionSupplierAlt(
    val actionTarget: Any,
    val actionType: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        val target = actionTarget
        when (actionType) {
            0 -> {
                val longTapTimeMs = GestureImageView.DEFAULT_VALUE
                val actionView = target as GestureImageView
                return GestureDetector(actionView.context, actionView.dragListener)
            }
            1 -> {
                val iconRes = SettingActivity.defaultCode
                val settingsActivity = target as SettingActivity
                // Nothing happens unless settingsActivity.isActive is true.
                if (settingsActivity.isActive) {
                    if (settingsActivity.referrer?.emptyView != null) {
                        // The referrer's empty view is hidden before its dialog is dismissed, and
                        // the thank-you toast is shown after that.
                        settingsActivity.referrer?.emptyView?.visibility = View.GONE
                    }

                    val currentDialog = settingsActivity.referrer
                    currentDialog?.dismissDialog()
                    val title = settingsActivity.getString(R.string.thanks_for_feedback)
                    ToastHelper.showDefaultIconToast(settingsActivity, title)
                    // The refer list and the ads row are refreshed last.
                    settingsActivity.updateReferList()
                    settingsActivity.updateAdsRow()
                }
            }
            2 -> {
                target as AutoOrManualBeautifyPanel
                val panelContainer = target.panelContainer
                // Removes every child view from the panel container.
                panelContainer.removeAllViews()
            }
            else -> {
                val currentActivity = target as NewPreviewActivity
                val itemPath = CollectionUtils2.pickItem(currentActivity.currentIndex, currentActivity.photoPaths) as String?
                
                if (itemPath != null && !StencilConfigHelper.showStencilIfEligible(currentActivity)) {
                    val processIntent = Intent(currentActivity, RProcess::class.java)
                    processIntent.putExtra("es_fp", itemPath)
                    processIntent.putExtra("ei_em", 2134524)
                    processIntent.putExtra("eb_iep", false)
                    processIntent.putExtra("eb_ifp", true)
                    currentActivity.startActivityForResult(processIntent, 273)
                }
            }
        }
        return Unit
    }
}
