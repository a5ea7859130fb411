/*
 * Applies the crop step, then turns off crop display on the view, if there is one.
 */
package ai.photo.enhancer.photoclear.newprogress.b_crop

import editor.step.StepType

internal suspend fun PhotoCropActivity.exitCropModeAfterReset() {
    photoEditor.applyStep(StepType.CROP, null)

    this.photoEditorView?.setIsCrop(false)
}
