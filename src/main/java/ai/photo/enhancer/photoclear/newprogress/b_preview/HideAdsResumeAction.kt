/*
 * Resets the preview button's views, and does nothing when the activity has no button.
 */
package ai.photo.enhancer.photoclear.newprogress.b_preview

internal fun hideAdsResumeAction(activity: NewPreviewActivity) {
    activity.previewButton?.resetViews()
}
