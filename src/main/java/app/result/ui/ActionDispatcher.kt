/*
 * Adapts five unrelated callback targets to a single one-argument function, with the behaviour
 * chosen by the kind fixed at construction. Each branch first casts the argument to the type its
 * kind expects, so a mismatched argument throws ClassCastException before any side effect.
 * Branches 0, 1 and 3 and the default branch return Unit, and branch 2 returns whatever X5_2.a
 * returns. The default branch creates one ResolutionDialog per BrareLorActivity and reuses it on
 * later clicks.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity
import ai.photo.enhancer.photoclear.view.MelvoNorView
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.ui2.ResultDialog
import brarelor.ui.ResolutionDialog
import attribution.AttributionCallback
import com.inmobi.media.X5_2
import kotlin.Function1
import org.json.JSONObject

/**
 * kind 0 expects an ActionPanel, 1 a ResultDialog, 2 an X5_2 with a JSONObject, 3 an
 * AttributionCallback with a String, any other value an BrareLorActivity.
 */
class ActionDispatcher(val target: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The argument is only type-checked, and the face click goes to the panel's
                // presenter whichever view fired it.
                p1 as MelvoNorView
                (target as ActionPanel).presenter.onFaceClick()
                return Unit
            }
            1 -> {
                p1 as View
                // The dialog listener's value must be a FilterResultActivity, or the cast throws
                // before anything starts.
                val source = (target as ResultDialog).listener.value as FilterResultActivity
                FilterResultActivity.startIapWithDefaults(
                    source, 42, 1003,
                    27, 8
                )
                return Unit
            }
            2 -> {
                return X5_2.a(target as X5_2, p1 as JSONObject)
            }
            3 -> {
                // Boolean.parseBoolean yields true only for "true" in any letter case, so text
                // such as "yes" or "1" passes false to the callback.
                p1 as String
                (target as
                 AttributionCallback).invoke(
                    java.lang.Boolean.parseBoolean(p1)
                )
                return Unit
            }
            else -> {
                p1 as LinearLayoutCompat
                val option = BrareLorActivity.Launcher
                // The click is logged before the dialog is looked up, so it is recorded whether
                // the dialog is new or reused.
                EventLogger.logEvent("brarelor", "brarelor_set_click", AnalyticsLogger.NONE)
                val activity = target as BrareLorActivity
                var dialog = activity.modelDialog
                // The dialog is built only when the activity has none cached, so its content is
                // initialised once and later clicks reuse it.
                if (dialog == null) {
                    val configState = ResolutionDialog.DEFAULT_STATE
                    val callback = app.brarelor.callbacks.ModelSelectionCallback(activity)
                    ResolutionDialog(activity, callback).also {
                        // initContent runs before the dialog is stored on the activity, so the
                        // dialog cached here is already initialised.
                        it.initContent()
                        dialog = it
                    }
                    activity.modelDialog = dialog
                }
                // Page info is rebound on every click, so a reused dialog shows the current
                // picture rather than the one shown when it was built.
                val pageInfo = activity.currentPicInfo
                activity.modelDialog?.bindPageInfo(pageInfo)
                activity.modelDialog?.show()
                return Unit
            }
        }
    }
}
