/*
 * One function object that picks one of four behaviours by `kind`, casting `target` and the
 * argument to the types that branch expects. The kinds are: regenerate on the video result screen,
 * restore purchases, submit in the text input dialog, and a countdown tick that writes HH:MM:SS
 * into the toolbar subtitle. Every branch returns Unit, and a mismatched type throws
 * ClassCastException.
 */
package app.ui.action

import ai.photo.enhancer.photoclear.pages.d_iap.ABaseIapActivity
import ai.photo.enhancer.photoclear.video.d_result.AiVideoResultBActivity
import brarelor.ui.TextInputDialog
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.iap.IapRepo
import app.payoff.tick.MainToolbarHelper
import java.util.Locale

class ClickDispatchFunction(@JvmField val target: Any, @JvmField val kind: Int) : (Any) -> Any {
    override fun invoke(p: Any): Any {
        when (kind) {
            // AiVideoResultBActivity - regenerate button click
            0 -> {
                val view = p as View
                EventLogger.logEvent("video", "a_video_view_regenerate_click", AnalyticsLogger.debugEnabled)
                val activity = target as AiVideoResultBActivity
                // With no download path, the user must first confirm an exit dialog; its action,
                // `ResultSupplier` kind 0, also ends in `openSelectPhoto`. With a path, photo
                // selection opens at once.
                if (activity.downloadPath == null) {
                    activity.showExitDialog(ResultSupplier(activity, 0))
                } else {
                    activity.openSelectPhoto()
                }
            }

            // ABaseIapActivity - restore button click
            1 -> {
                val view = p as View
                val activity = target as ABaseIapActivity
                EventLogger.logEvent("iap", "a_iap_compliant_restore", AnalyticsLogger.debugEnabled)
                // Purchase state is synced only when `showPurchasedStatus` returns false, and
                // `retryPending` is set before the sync starts.
                if (!activity.showPurchasedStatus()) {
                    activity.retryPending = true
                    IapRepo.getInstance(activity).syncPurchaseState()
                }
            }

            // Submit button in TextInputDialog
            2 -> {
                val btn = p as LinearLayoutCompat
                val dialog = target as TextInputDialog
                val submitBtn = dialog.submitButton
                // Taps are ignored while the submit button is missing or disabled, and the dialog
                // then stays open.
                if (submitBtn != null && submitBtn.isEnabled()) {
                    val cb = dialog.listener
                    if (cb != null) {
                        val editText = dialog.inputView
                        val text = editText?.getText()
                        val str = text?.toString()
                        val trimmed = str?.let { it.trim() }
                        // The text is trimmed, and a missing input view or text sends "" to the
                        // listener. The dialog is dismissed after the callback, and also when
                        // there is no listener.
                        cb(trimmed?.toString() ?: "")
                    }
                    dialog.dismiss()
                }
            }

            // Countdown timer update
            else -> {
                val remaining = p as Long
                // Negative values are ignored, so the subtitle keeps its last text.
                if (remaining >= 0) {
                    val helper = target as MainToolbarHelper
                    // Milliseconds are cut down to whole seconds. For example, 3,725,000 ms gives
                    // 3725 s, which is 1 h, 2 min and 5 s, shown as "01:02:05". Hours are not
                    // wrapped at 24, so 100 hours shows as "100:…".
                    val secs = remaining / 1000
                    val hours = secs / 60 / 60
                    val mins = (secs / 60) % 60
                    val seconds = secs % 60
                    val tvSub = helper.subtitleText
                    // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
                    tvSub?.setText(String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, mins, seconds))
                }
            }
        }
        return Unit
    }
}
