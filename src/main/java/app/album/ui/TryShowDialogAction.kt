/*
 * Runs the host's post-grant step, then re-enters the host's permission check with the same cache,
 * force, animation and completion arguments, in that order.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import ai.portrait.viewmodel.BaseSelectPhotoViewModel

class TryShowDialogAction(
    private val host: SelectPhotoBaseFragment<BaseSelectPhotoViewModel>,
    private val fromCache: Boolean,
    private val forceShow: Boolean,
    private val animated: Boolean,
    private val onComplete: () -> Unit
) {
    suspend fun invoke(): Any {
        host.afterPermissionGranted()
        SelectPhotoBaseFragment.ensurePermission(host, fromCache, forceShow, animated, onComplete)
        return Unit
    }
}
