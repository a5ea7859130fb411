package app.net

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import android.content.Context
import app.config6.AesHelper
import app.crypto.CipherStrings
import app.enhancer.net.HttpUploader
import clock.MonotonicClock
import editor.error.LookupException
import info.AppInfo
import kotlinx.coroutines.delay
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import log.Logger
import org.json.JSONObject
import app.request.StringDecoder

object ColorizeResultQueryUtil {
  private val KEY_PACKAGE_NAME: String = StringDecoder.decode("", "")
  // Declared but not sent with the request
  private val RESERVED_KEY_FIRST: String = StringDecoder.decode("", "")
  private val KEY_CHANNEL: String = StringDecoder.decode("", "")
  private val KEY_TASK_ID: String = StringDecoder.decode("", "")
  private val RESERVED_KEY_SECOND: String = StringDecoder.decode("", "")
  private val KEY_PAYLOAD: String = StringDecoder.decode("", "")
  private val RESERVED_KEY_THIRD: String = StringDecoder.decode("", "")

  fun buildParams(context: Context, taskId: String?): HashMap<String, String> {
    val map = HashMap<String, String>()
    map[KEY_PACKAGE_NAME] = context.applicationContext.packageName
    map[KEY_CHANNEL] = AppInfo.channel(context)
    val payloadJson = JSONObject()
    payloadJson.put(KEY_TASK_ID, taskId)
    map[KEY_PAYLOAD] = AesHelper.encrypt(context, payloadJson.toString())
    return map
  }

  suspend fun queryResult(activity: NewProcessActivity, taskId: String?): String? {
    var result: String? = null
    val startTime = MonotonicClock.getMonotonicTimeMillis()
    val waitInterval1 = 5 * 1000L
    val waitInterval2 = 2 * 1000L
    val waitInterval3 = 3 * 1000L
    val waitInterval4 = 5 * 1000L
    val waitInterval5 = 8 * 1000L
    while (result.isNullOrEmpty()) {
      val endTime = MonotonicClock.getMonotonicTimeMillis()
      val waitTime = endTime - startTime
      when {
        waitTime < 5 * 1000L -> {
          delay(waitInterval1)
        }
        waitTime < 1 * 60 * 1000L -> {
          delay(waitInterval2)
        }
        waitTime < 3 * 60 * 1000L -> {
          delay(waitInterval3)
        }
        waitTime < 7 * 60 * 1000L -> {
          delay(waitInterval4)
        }
        else -> {
          delay(waitInterval5)
        }
      }
      result = suspendCoroutine { asyncCallback ->
        try {
          val context = activity
          val requestUrl = CipherStrings.decodeIntArray(context, CipherStrings.keyTableB)
          Logger.logBeta(requestUrl)
          HttpUploader.upload(
            context,
            requestUrl,
            buildParams(context, taskId),
            ColorizeResultCallback(asyncCallback)
          )
        } catch (t: Throwable) {
          asyncCallback.resumeWithException(LookupException(222, t))
        }
      }
      val checkDuration = (endTime - startTime) / 1000 / 60f
      Logger.logBeta(StringDecoder.decode("", "") + checkDuration + StringDecoder.decode("", ""))
    }
    return result
  }
}
