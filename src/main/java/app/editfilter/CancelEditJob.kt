/*
 * Backs out of the current edit step: it saves state with false and hides the edit panel if it is
 * visible. It then cancels the editor's edit under the activity's mutex, resets the step type to
 * NONE and clears the filter tab and button selection.
 */
package app.editfilter

import ai.photo.enhancer.photoclear.newprogress.d_edit.PhotoEditActivity
import android.view.View
import editor.step.StepType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class CancelEditJob(
    private val activity: PhotoEditActivity,
    private val stepType: StepType
) {
    suspend operator fun invoke(scope: CoroutineScope) {


        activity.resultParams().saveState(false)

        if (activity.panelView?.visibility == View.VISIBLE) {

            activity.panelView?.let {
                PhotoEditActivity.hideView(it, HideEditPanelAction(activity, stepType))
            }
        }


        // launch does not wait, so the lines below run before cancelEdit has finished.
        scope.launch {

            activity.mutex_action.withLock {
                activity.photoEditor.cancelEdit()
            }
        }


        activity.stepType = StepType.NONE


        activity.filterTabView()?.isSelected = false
        activity.filterButtonView()?.isSelected = false

    }
}
