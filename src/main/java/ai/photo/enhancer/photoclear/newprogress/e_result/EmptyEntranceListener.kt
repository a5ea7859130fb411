/*
 * No-op PageHost: dismiss and confirm do nothing, and getCurrentJob returns null, so no running
 * job is reported.
 */
package ai.photo.enhancer.photoclear.newprogress.e_result

import ai.photo.enhancer.photoclear.EntranceMainActivity
import kotlinx.coroutines.Job as CancellableJob

class EmptyEntranceListener : EntranceMainActivity.PageHost {
    override fun onDismiss() {

    }

    override fun onConfirm() {

    }

    override fun getCurrentJob(): CancellableJob? {
        return null
    }
}
