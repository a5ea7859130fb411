/*
 * Takes the editor from a tool back to the main toolbar. With pending edits it only restores the
 * main menu. Otherwise it restores state for the last mode, shows the tool list and top panel,
 * hides the anchor panel, hides reset, then switches the toolbar to NONE.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import editor.step.StepType as EditMode
import android.view.View
import kotlinx.coroutines.CoroutineScope

class ToolbarModeTask(
    val activity: PhotoEditActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            val editSession = photoEditor.editorCore
            if (editSession.hasPendingEdits()) {
                restoreMainMenu()
                return
            }
            // Read before the restore below, so the hide callback gets the mode as it was before
            // restoring.
            val lastMode = photoEditor.editorCore.mode
            //非局部重绘模式重新加载模式，局部重绘模式恢复重绘状态
            if (lastMode != EditMode.RETOUCH) {
                photoEditor.editorCore.restoreLastState()
            } else{
                editStore.restoreRetouch(true)
            }
            toolRecycler?.let { showPanel(it) }
            showTopPanel()
            anchorView?.let {
                hidePanel(it) { hidePanelFor(lastMode) }
            }
            resetButton?.visibility = View.INVISIBLE
            updateToolbarVisibility(EditMode.NONE)
        }
    }
}
