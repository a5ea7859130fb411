/*
 * Switches the activity's photo editor into crop mode, passing null as the second argument.
 */
package ai.photo.enhancer.photoclear.newprogress.d_edit

import editor.step.StepType as EditMode

suspend fun editViewUpdate(activity: PhotoEditActivity) {
    activity.photoEditor.setEditType(EditMode.CROP, null)
}
