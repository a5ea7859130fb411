/*
 * Callback object whose kind, fixed at construction, selects one of five unrelated actions,
 * casting target and the argument to the types its branch expects. The actions are the purchase
 * continue tap, closing the low-price retention dialog, launching a BlockToastCoroutine for a
 * message, passing a boolean with target to gi.a and returning its result, and a retry dialog
 * cancel. Every kind above 3 reaches the cancel branch.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.commonlib.base.base.BaseActivity
import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNAIapActivity
import ai.photo.enhancer.photoclear.video.RetryDialog
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.helper.BlockToastCoroutine
import app.helper.ListenerRegistry
import com.inmobi.media.gi
import kotlinx.coroutines.launch
import ui.iap.IapLowPriceRetentionDialog as LowPriceRetentionDialog

// kind selects which of the shared actions this instance runs on target.
class NAIapActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val view: AppCompatTextView = p as AppCompatTextView
                EventLogger.logEvent("iap", "a_iap_compliant_continue", AnalyticsLogger.INSTANCE)
                val activity: ATypeNAIapActivity = target as ATypeNAIapActivity
                val entryToken: Int = activity.entryType
                // Only for entry types 45 and 53, the close view is made visible before any
                // purchase starts.
                if (entryToken == 45 || entryToken == 53) {
                    val closeIcon: View? = activity.getCloseView()
                    if (closeIcon != null) {
                        closeIcon.setVisibility(0)
                    }
                }
                // Set even when no purchase starts below, for example when neither option view is
                // selected.
                activity.purchaseInProgress = true
                val selected = activity.selectedView
                // Option A buys subscription B for new users and C otherwise. Option B buys A.
                // Each purchase happens only when showPurchasedStatus returns false.
                if (selected == activity.optionAView) {
                    if (!activity.showPurchasedStatus()) {
                        if (activity.isNewUser) {
                            activity.purchaseSubscriptionB()
                        } else {
                            activity.purchaseSubscriptionC()
                        }
                    }
                } else if (selected == activity.optionBView && !activity.showPurchasedStatus()) {
                    activity.purchaseSubscriptionA()
                }
                return Unit
            }
            1 -> {
                val view: View? = p as View?
                val dialog: LowPriceRetentionDialog = target as LowPriceRetentionDialog
                dialog.close()
                return Unit
            }
            2 -> {
                val message: String = p as String
                // Empty messages and messages already present in ListenerRegistry.listeners launch
                // nothing.
                if (message.length > 0 && !ListenerRegistry.listeners.contains(message)) {
                    val activity: BaseActivity = target as BaseActivity
                    // Bound to the activity's lifecycle scope, so the coroutine is cancelled when
                    // the activity is destroyed.
                    activity.lifecycleScope.launch(block = BlockToastCoroutine(activity, message, null))
                }
                return Unit
            }
            3 -> {
                val enable: Boolean = p as Boolean
                return gi.a(target as gi, enable)
            }
            else -> {
                val view: View = p as View
                val dialog: RetryDialog = target as RetryDialog
                // Dismisses the dialog before its listener's onCancel runs.
                dialog.dismiss()
                dialog.listener.onCancel()
                return Unit
            }
        }
    }
}
