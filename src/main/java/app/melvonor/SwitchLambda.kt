/*
 * Runs one of four callbacks chosen by kind, casting target and the argument to the types that
 * branch expects, so a mismatched pairing throws ClassCastException. Kind 0 clears the view
 * model's submitting flag on the main thread, kind 1 starts a subscription purchase for the
 * selected option, kind 2 deletes a work spec's SystemIdInfo row over a SQLite connection, and any
 * other kind invokes the activity's back handling.
 */
package app.melvonor

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import ai.photo.enhancer.photoclear.pages.d_iap.ATypeNBIapActivity
import app.analytics.EventLogger
import androidx.lifecycle.viewModelScope
import app.melvonor.PhotoSelectFragment as MelvoNorViewModel
import androidx.sqlite.SQLiteConnection
import app.avatar.repo.AnalyticsLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SwitchLambda(val target: Any, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
    0 -> {
        val exception = p1 as Throwable?

        val vm = target as MelvoNorViewModel

        // Main.immediate runs the block at once when already on the main thread and queues it
        // otherwise.
        vm.viewModelScope.launch(Dispatchers.Main.immediate) {

                vm.submitting = false
            }

        return Unit
    }
    2 -> {
        val workSpecId = target as String

        val db = p1 as SQLiteConnection

        val query = "DELETE FROM SystemIdInfo where work_spec_id=?"

        val statement = db.prepare(query)

        try {

            statement.bindText(1, workSpecId)

            statement.step()

        } finally {

            // Closing in finally releases the statement even when binding or step throws.
            statement.close()

        }

        return Unit
    }
    1 -> {
        val view = p1 as android.view.View

        val activity = target as ATypeNBIapActivity;

        EventLogger.logEvent("iap", "a_iap_compliant_continue", AnalyticsLogger.NONE);

        activity.purchaseInProgress = true

        // The option view leads to purchase C and optionTwoView to purchase A; if
        // showPurchasedStatus returns true, no purchase starts.
        if (activity.selectedView == activity.getOptionView()) {

            if (!activity.showPurchasedStatus()) {

                activity.purchaseSubscriptionC()

            }

        } else if (activity.selectedView == activity.optionTwoView) {

            if (!activity.showPurchasedStatus()) {

                activity.purchaseSubscriptionA()

            }

        }

        return Unit
    }
    else -> {

        val view = p1 as android.view.View

        val activity = target as NewProcessActivity;

        activity.onBackPressed()

        return Unit
    }
}
    }
}
