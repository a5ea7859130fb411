package app.net

import app.enhancer.net.DataCallback
import app.util.resumeIfActive as safeResume
import editor.error.BlurException
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException
import log.LogUtil
import log.Logger
import model.ParsedResult
import org.json.JSONObject
import app.request.StringDecoder

class ParsedResultCallback(
  private val continuation: CancellableContinuation<ParsedResult>,
  private val label: String
) : DataCallback {

  override fun onSuccess(jsonString: String) {
    try {
      Logger.logBeta(StringDecoder.decode("", "") + jsonString)
      val jsonObj = JSONObject(jsonString)
      val statusCode = jsonObj.getInt(StringDecoder.decode("", ""))
      when (statusCode) {
        SEPIA_OK -> {
          val dataObj = jsonObj.getJSONObject(StringDecoder.decode("", ""))
          val resultString = dataObj.getString(StringDecoder.decode("", ""))

          val pairList = mutableListOf<Pair<String, String>>()

          var parseError: Throwable? = null
          try {
            if (dataObj.has(StringDecoder.decode("", "")) &&
              !dataObj.isNull(StringDecoder.decode("", ""))
            ) {
              val itemArray = dataObj.getJSONArray(StringDecoder.decode("", ""))
              for (i in 0 until itemArray.length()) {
                val itemObj = itemArray.getJSONObject(i)

                if (itemObj.length() < 2) {
                  val msg = StringDecoder.decode("", "") +
                    label +
                    StringDecoder.decode("", "") +
                    itemObj
                  val e = Exception(msg)
                  LogUtil.logError(StringDecoder.decode("", ""), e)
                  continue
                }

                val firstValue = itemObj.optString(StringDecoder.decode("", ""), "")
                val secondValue = itemObj.optString(StringDecoder.decode("", ""), "")

                if (firstValue.isEmpty() || secondValue.isEmpty()) {
                  val msg = StringDecoder.decode("", "") +
                    label +
                    StringDecoder.decode("", "") +
                    firstValue +
                    StringDecoder.decode("", "") +
                    secondValue +
                    " "
                  val e = Exception(msg)
                  LogUtil.logError(StringDecoder.decode("", ""), e)
                  continue
                }

                pairList.add(Pair(firstValue, secondValue))
              }
            }
          } catch (t: Throwable) {
            parseError = t
          }

          parseError?.run {
            printStackTrace()
            val msg = StringDecoder.decode("", "") +
              label
            val e = Exception(msg, parseError)
            LogUtil.logError(StringDecoder.decode("", ""), e)
          }

          val parsedResult = ParsedResult(resultString, pairList)
          continuation.safeResume(parsedResult)
        }
        SEPIA_WAIT -> {
          // 没结果
          val emptyOne = ParsedResult("", listOf())
          continuation.safeResume(
            emptyOne
          )
        }
        else -> {
          continuation.resumeWithException(BlurException(223, RuntimeException(jsonString)))
        }
      }
    } catch (t: Throwable) {
      continuation.resumeWithException(BlurException(220, t))
    }
  }

  override fun onFailure(e: Exception) {
    e.printStackTrace()
    continuation.resumeWithException(BlurException(221, e))
  }

  companion object {
    private const val SEPIA_WAIT = -1
    private const val SEPIA_OK = 200

  }
}
