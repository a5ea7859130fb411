package update

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener

/** Passes the answer of the store's update check to the listener (null on failure). */
class XorDecodeState(private val listener: UpdateCheckListener) :
    OnSuccessListener<AppUpdateInfo>, OnFailureListener {
    override fun onSuccess(result: AppUpdateInfo?) = listener.onResult(result)

    override fun onFailure(e: Exception?) = listener.onResult(null)
}
