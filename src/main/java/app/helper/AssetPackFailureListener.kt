package app.helper

import com.google.android.gms.tasks.OnFailureListener
import log.LogUtil
import app.request.StringDecoder

class AssetPackFailureListener: OnFailureListener {
    override fun onFailure(e: Exception) {
        LogUtil.logError(StringDecoder.decode("", ""), e)
        AssetPackHelper.notifyFetchFailed()
    }
}
