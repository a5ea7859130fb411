package panels

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import androidx.lifecycle.lifecycleScope
import editor.step.StepType
import kotlinx.coroutines.launch

/**
 * Posted once an edit panel is laid out: the toolbar takes that panel's look, the editor switches
 * to [type], then [onShown] runs. [resetSelection] marks a panel reopened on its defaults.
 */
class PanelShownRunnable(
    private val id: Int,
    private val type: StepType,
    private val activity: PhotoEditActivity,
    private val resetSelection: Boolean,
    private val onShown: (() -> Unit)?,
) : Runnable {
    override fun run() {
        activity.updateToolbarVisibility(type)
        activity.lifecycleScope.launch {
            activity.photoEditor.setEditType(type, null)
            onShown?.invoke()
        }
    }
}
