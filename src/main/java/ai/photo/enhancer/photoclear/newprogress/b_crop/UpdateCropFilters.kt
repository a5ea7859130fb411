/*
 * Refreshes the filter list while cropping, then either cancels pending edits or reloads the
 * filters and swaps the panels; both paths end with the mode set to NONE.
 */
package ai.photo.enhancer.photoclear.newprogress.b_crop

import editor.step.StepType

internal suspend fun PhotoCropActivity.updateCropFilters() {
    // This refresh runs only during the crop step, whichever branch follows.
    if (photoEditor.currentStep == StepType.CROP) {
        updateSelectedFilter()
        filterAdapter?.notifyDataSetChanged()
        filterList?.scrollToPosition(0)
    }

    if (photoEditor.hasPendingEdits()) {
        cancelEdit()
        currentMode = StepType.NONE
    } else {
        photoEditor.reloadFilters()

        // Each panel animates only when it is present.
        toolbarPanel?.let { panel -> PhotoCropActivity.slideOutToBottom(this, panel) }
        leftPanel?.let { panel -> PhotoCropActivity.slideInFromBottom(panel) }
        topPanel?.let { panel -> PhotoCropActivity.slideInFromTop(panel) }

        PhotoCropActivity.updateUiState(this)
        currentMode = StepType.NONE
    }
}
