package beautify2

import android.content.Context
import app.model.ClmRecord
import app.request.StringDecoder
import log.LogUtil
import network.UploadRequestSender

internal suspend fun cancelColorize(context: Context, clmRecord: ClmRecord) {
    try {
        UploadRequestSender.send(context, clmRecord.processId)
    } catch (ex: Exception) {
        LogUtil.logError(StringDecoder.decode("", ""), ex)
    }
}
