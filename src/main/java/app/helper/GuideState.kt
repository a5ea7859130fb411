package app.helper

import app.home.TipDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * Bundles the values one guide step needs: continuation, dialog, cancel flag and step position.
 */
class GuideState(
    val scope: CancellableContinuation<Unit>,
    val stateHolder: TipDialog,
    val cancelled: Ref.BooleanRef,
    val name: String,
    val helper: HomeShowDialogHelper,
    val stepIndex: Int,
    val totalSteps: Int
) {
    /** Called once the tip dialog's text is in place: records the shown popup under its name. */
    fun popupHelperDialog() {
        if (!cancelled.element) {
            app.avatar.repo.AnalyticsLogger.logHome(name)
        }
    }
}
