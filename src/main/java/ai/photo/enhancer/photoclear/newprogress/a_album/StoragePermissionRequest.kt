/*
 * Asks for storage permissions when they are missing or a rationale is needed, first marking the
 * app state and the fragment's binding as loading and permission-pending. With skipFirstRequest
 * false it requests at once; otherwise it asks only when no request time is saved or some
 * permission still needs asking.
 */
package ai.photo.enhancer.photoclear.newprogress.a_album

import ai.photo.enhancer.photoclear.AppState
import ai.photo.enhancer.photoclear.CoroutineScope2
import ai.photo.enhancer.photoclear.PermissionHelper
import ai.photo.enhancer.photoclear.PrefStore
import ai.photo.enhancer.photoclear.StoragePermissions
import androidx.fragment.app.FragmentActivity

class StoragePermissionRequest(
    private val fragment: SelectPhotoBaseFragment<*>,
    private val activity: FragmentActivity,
    private val skipFirstRequest: Boolean,
) : suspend (CoroutineScope2) -> Unit {

    override suspend fun invoke(scope: CoroutineScope2) {
        val hasAll = StoragePermissions.hasAll(activity)
        // A request is made even when every permission is granted, as long as a rationale is
        // needed.
        val needRequest = !hasAll || StoragePermissions.isRationaleNeeded(activity)
        if (needRequest) {
            AppState.isPermissionAsked = true
            fragment.binding?.isLoading = true
            fragment.binding?.isPermissionPending = true

            val perms = StoragePermissions.PERMISSIONS
            // Unless skipped, this first request is the only one made by this call with code 102.
            if (!skipFirstRequest) {
                PermissionHelper.request(activity, perms, 102)
                return
            }
            // A saved time of 0 or less counts as never requested, since takeIf turns it into
            // null.
            val lastRequestTime = PrefStore.get(activity).getLong(StoragePermissions.REQUEST_TIME_KEY, 0).takeIf { it > 0L }
            if (lastRequestTime != null) {
                val isAnyDenied = perms.any { PermissionHelper.needsRequest(activity, it) }
                // When nothing is denied, no request is made and the loading and pending flags set
                // above stay true.
                if (isAnyDenied) {
                    PermissionHelper.request(activity, perms, 102)
                }
            } else {
                PermissionHelper.request(activity, perms, 102)
            }
        }
    }
}
