/*
 * Implements OnFailureListener by passing each failure's exception to DownloadListener.onError.
 */
package storage.download

import com.google.android.gms.tasks.OnFailureListener

class FailureForwarder(val listener: DownloadListener) : OnFailureListener {
    override fun onFailure(e: Exception) = listener.onError(e)
}
