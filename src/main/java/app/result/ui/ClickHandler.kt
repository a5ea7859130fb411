/*
 * Runs the click action for one of four screens: buying from the promo, checking and closing the
 * avatar dialog, starting an auto-beautify face request, or leaving the list screen through a back
 * press.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.brarelor.a_miroto.MiroToListActivity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.beautify.panel.AutoBeautifyPanel
import app.beautify.panel.StartRequestJobLambda
import avatar.iap.ui.AvatarProcessDialog

/**
 * One click handler shared by several screens. Mode decides how target is cast: 0 PromoDialog, 1
 * AvatarProcessDialog, 2 AutoBeautifyPanel, anything else MiroToListActivity. A target of
 * the wrong type throws ClassCastException.
 */
class ClickHandler(
    private val target: Any,
    private val mode: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                val dialog = target as PromoDialog
                dialog.listener.onPromoIapClicked()
                Unit
            }
            1 -> {
                val dialog = target as AvatarProcessDialog
                val callback = dialog.callback
                // The callback runs before dismiss, so it still sees the dialog open.
                callback.onCheckClicked(dialog)
                dialog.dismiss()
                Unit
            }
            2 -> {
                val panel = target as AutoBeautifyPanel
                val job = panel.faceJob
                // A new request job starts only when none exists or the last one is no longer
                // active. Taps while a job runs are ignored, and the new Job replaces faceJob.
                if (job == null || !job.isActive) {
                    panel.faceJob =
                        panel.launchJob(
                            StartRequestJobLambda(panel, true)
                        )
                }
                Unit
            }
            else -> {
                val imageView = view as AppCompatImageView
                (target as MiroToListActivity).onBackPressed()
                Unit
            }
        }
    }
}
