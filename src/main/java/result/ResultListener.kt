package result

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import app.helper.StencilConfigHelper
import app.device.PermissionUtils

/**
 * Single-argument callback; [kind] picks the branch and [target] must have its type.
 *  - 2: the picker's list-refresh signal: once the photos can be read, the host page tries its
 *    stencil offer again, as it does when it first shows.
 */
class ResultListener(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            2 -> {
                val activity = target as SelectPhotoActivity
                if (PermissionUtils.hasMediaAccess(activity)) {
                    StencilConfigHelper.showStencilIfEligible(activity)
                }
            }
        }
    }
}
