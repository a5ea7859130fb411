/*
 * A single callback object whose kind, fixed at construction, picks one of four unrelated actions.
 * Each branch casts target and the argument to the types it expects, and a mismatch throws
 * ClassCastException. The actions are a purchase continue tap, a long_value preference lookup over
 * a SQLite connection, a retry dialog confirm, and a list screen tap that cancels pending work.
 * Every kind other than 0, 1 and 2 reaches the last branch.
 */
package app.iap.callbacks

import ai.photo.enhancer.photoclear.RCustomSwitch
import ai.photo.enhancer.photoclear.pages.d_iap.ATypeCIapActivity
import ai.photo.enhancer.photoclear.video.RetryDialog
import ai.photo.enhancer.photoclear.video.a_list.AiDalnoVelListActivity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.sqlite.SqliteConnection
import app.sqlite.SqliteStatement
import kotlinx.coroutines.Job

// kind selects which of the shared actions this instance runs on target.
class ActionDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                val view: AppCompatTextView = p as AppCompatTextView
                EventLogger.logEvent("iap", "a_iap_compliant_continue", AnalyticsLogger.INSTANCE)
                val activity: ATypeCIapActivity = target as ATypeCIapActivity
                // Nothing is bought when showPurchasedStatus returns true. Otherwise a checked
                // agree switch leads to purchaseSubscriptionB, and an unchecked or null switch
                // leads to purchaseSubscriptionC.
                if (!activity.showPurchasedStatus()) {
                    val switchControl: RCustomSwitch? = activity.agreeSwitch.value
                    if (switchControl != null && switchControl.getIsChecked()) {
                        activity.purchaseSubscriptionB()
                    } else {
                        activity.purchaseSubscriptionC()
                    }
                }
                return Unit
            }
            1 -> {
                val key: String = target as String
                val connection: SqliteConnection = p as SqliteConnection
                val statement: SqliteStatement = connection.prepare("SELECT long_value FROM Preference where `key`=?")
                try {
                    statement.bindText(1, key)
                    // Returns null both when no row matches the key and when its long_value is
                    // null. Otherwise it returns the first row's value as a boxed Long.
                    return if (statement.step() && !statement.isNull(0)) statement.getLong(0) else null
                } finally {
                    // Runs even when binding or stepping throws, so the prepared statement is
                    // always closed.
                    statement.close()
                }
            }
            2 -> {
                val view: View = p as View
                val dialog: RetryDialog = target as RetryDialog
                dialog.dismiss()
                dialog.listener.onConfirm()
                return Unit
            }
            else -> {
                val view: View = p as View
                val activity: AiDalnoVelListActivity = target as AiDalnoVelListActivity
                val pendingJob: Job? = activity.pendingJob
                // Only a non-null job is cancelled before the template guide check runs.
                if (pendingJob != null) {
                    pendingJob.cancel(null)
                }
                activity.maybeShowTemplateGuide()
                return Unit
            }
        }
    }
}
