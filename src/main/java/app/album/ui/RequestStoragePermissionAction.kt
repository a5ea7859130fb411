/*
 * Requests storage permissions from a coroutine unless media access is already full. When it
 * requests, it first marks the host's view model as pending fetch and refreshing; if the view
 * model is null, the request still goes out.
 */
package app.album.ui

import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoBaseFragment
import androidx.fragment.app.FragmentActivity
import app.device.PermissionUtils
import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import kotlinx.coroutines.CoroutineScope

class RequestStoragePermissionAction(
    private val host: SelectPhotoBaseFragment<*>,
    private val activity: FragmentActivity,
    private val forceRequest: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns early only when media access exists and is not partial; partial access still
        // triggers a request.
        if (PermissionUtils.hasMediaAccess(activity) &&
            PermissionUtils.storagePermissions.let { !PermissionUtils.hasPartialMediaAccess(activity) }
        ) {
            return Unit
        }
        val vm = host.viewModel
        vm?.isPendingFetch = true
        vm?.isRefreshing = true
        PermissionUtils.requestStoragePermissions(forceRequest, activity)
        return Unit
    }
}
