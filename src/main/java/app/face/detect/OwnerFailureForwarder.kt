/*
 * Forwards a failed task's exception to the owning PathFaceCallback's onError.
 */
package app.face.detect

import com.google.android.gms.tasks.OnFailureListener

internal class OwnerFailureForwarder(
    private val owner: PathFaceCallback
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        owner.onError(e)
    }
}
