/*
 * Suspends the caller until the photo editor's rendering goes idle.
 */
package ai.photo.enhancer.photoclear.newprogress.b_crop

suspend fun PhotoCropActivity.awaitCropRender() {
    photoEditor.awaitRenderIdle()
}
