/*
 * Posts the model's processId through PostRequestSender, catching and logging any Exception so the
 * failure does not reach the caller.
 */
package beautify2

import android.content.Context
import app.model.AiPortraitModel
import log.LogUtil
import network.PostRequestSender
import app.request.StringDecoder

suspend fun cancelAiPortraitProcess(context: Context, entity: AiPortraitModel) {
    try {
        PostRequestSender.send(context, entity.processId)
    } catch (e: Exception) {
        LogUtil.logError(StringDecoder.decode("O2EkYztw", "IjQz8A8U"), e)
    }
}
