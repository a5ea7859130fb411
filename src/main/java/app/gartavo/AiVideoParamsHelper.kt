package app.gartavo

import app.crypto.CipherStrings
import base.AppContext
import app.device.NetworkUtils
import app.enhancer.net.DataCallback
import app.enhancer.net.HttpClient
import app.request.StringDecoder
import log.LogUtil
import log.Logger
import org.json.JSONObject
import preload.PreloadUrlProvider

/**
 * Tells the server that a video-fix task has ended, by its process id, the way the task's other
 * requests (submit, session query) are sent: signed, encrypted into a header, posted to the app's
 * base URL. Nothing waits for the answer; a failure is only logged.
 */
object AiVideoParamsHelper {

    fun getAiVideoParams(processId: String, taskId: Long, s3Path: String) {
        // A task that was never submitted has no job on the server to end.
        if (processId.isEmpty()) return
        val context = AppContext.instance ?: return
        val token = PreloadUrlProvider.getPreloadUrl()
        val path = CipherStrings.pathPrefixSafe + StringDecoder.decode("", "")
        Logger.logBeta(path)
        val headers = HashMap<String, String>()
        HttpClient.addCommonHeaders(context, headers)

        val json = JSONObject()
        json.putOpt(StringDecoder.decode("", ""), processId)
        json.putOpt(StringDecoder.decode("", ""), System.currentTimeMillis() / 1000)
        HttpClient.putSignature(token, json)
        headers[StringDecoder.decode("", "")] = NetworkUtils.encryptString(context, json.toString())

        HttpClient.post(context, path, headers, TaskEndCallback(taskId, s3Path), false)
    }

    /** Logs the answer to the task-end request. */
    private class TaskEndCallback(private val taskId: Long, private val s3Path: String) : DataCallback {
        override fun onSuccess2(data: String) {
            Logger.logWithTag("video_fix", "end task id:$taskId $s3Path: $data")
        }

        override fun onFailure(e: Exception) {
            LogUtil.logError("vfteas", e)
        }
    }
}
