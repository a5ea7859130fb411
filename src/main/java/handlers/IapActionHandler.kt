package handlers

import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import app.photo.ui.ViewModelFactoryAction

/**
 * Click task picked by kind; target must be the type the branch casts to. Kind 3 is the restore
 * result's HD button: it shows the HD-upgrade popup, built once and reused (ViewModelFactoryAction
 * kind 2).
 */
class IapActionHandler(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> ViewModelFactoryAction(target as RestoreResultActivity, 2).invoke()
        }
    }
}
