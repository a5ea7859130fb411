/*
 * When invoked as a callback, it resumes the held continuation with Unit through resumeSafely.
 */
package app.helper

import app.request.StringDecoder
import app.coroutines.resumeSafely
import kotlinx.coroutines.CancellableContinuation

class GuideCleanupTask(
    helper: HomeShowDialogHelper,
    private val scope: CancellableContinuation<Unit>
) : () -> Unit {
    override fun invoke() {
        StringDecoder.decode("OGg-dxtpGWkNZR9SDWFReTxpG2w1Z0FkE3M3aRpz", "2o3gzZiK")
        scope.resumeSafely(Unit)
    }
}
