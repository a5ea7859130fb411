/*
 * Applies the crop step, turns on crop display in the view, then refreshes and commits the crop.
 */
package ai.photo.enhancer.photoclear.newprogress.b_crop

import editor.step.StepType

internal suspend fun PhotoCropActivity.enableCropMode() {
    photoEditor.applyStep(StepType.CROP, null)
    this.photoEditorView?.setIsCrop(true)
    photoEditor.refreshCropView()
    photoEditor.commitCrop()
}
