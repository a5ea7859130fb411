/*
 * On dismissal, logs a "refer" analytics event with an identifier assembled by TextJoiner, then
 * clears firstDialog on the PromoManager held by the dialog's dependencies.
 */
package app.entrance.dialog

import android.content.DialogInterface
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import home.TextJoiner

class DialogDismissListener(val dialog: EntranceDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        val mainDeps = this.dialog.deps
        val itemId = TextJoiner.join("OWU3ZShfLGwGcxVfH2lRZx10cw==", "Py3uF3Zm", "log", "refer", "contentType")
        AnalyticsLogger.logEvent("refer", itemId, EventLogger.instance)
        mainDeps.deps.firstDialog = null
    }
}
