package app.process2

import android.content.Context
import log.LogUtil
import app.model.EnhanceTask
import network.SessionRequest

internal suspend fun cancelEnhance(context: Context, photoModel: EnhanceTask) {
    try {
        SessionRequest.request(context, photoModel.processId)
    } catch (e: Throwable) {
        LogUtil.logError("peuce", e)
    }
}
