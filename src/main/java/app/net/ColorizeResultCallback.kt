package app.net

import app.enhancer.net.DataCallback
import editor.error.LookupException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import log.Logger
import org.json.JSONObject
import app.request.StringDecoder
import java.util.Collections
import java.util.LinkedList
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ColorizeResultCallback : DataCallback {
  private val concurrentQueue: MutableList<Job> =
    Collections.synchronizedList(LinkedList())

  private var asyncCoroutineContinuation: Continuation<String?>? = null

  constructor(asyncCoroutineContinuation: Continuation<String?>) {
    this.asyncCoroutineContinuation = asyncCoroutineContinuation
  }

  override fun onFailure(e: Exception) {
    asyncCoroutineContinuation!!.resumeWithException(LookupException(221, e))
  }

  override fun onSuccess(jsonString: String) {
    Logger.logBeta(StringDecoder.decode("", "") + jsonString)
    try {
      val json = JSONObject(jsonString)
      val status = json.getInt(StringDecoder.decode("", ""))
      when (status) {
        SEPIA_WAIT -> {
          // 没结果
          asyncCoroutineContinuation!!.resume(null)
          return
        }
        SEPIA_OK -> {
          val resultValue = json
            .getJSONObject(StringDecoder.decode("", ""))
            .getString(StringDecoder.decode("", ""))
          // 有结果
          asyncCoroutineContinuation!!.resume(resultValue)
          return
        }
        else -> {
          asyncCoroutineContinuation!!.resumeWithException(
            LookupException(
              223,
              RuntimeException(
                jsonString
              )
            )
          )
          return
        }
      }
    } catch (e: Throwable) {
      asyncCoroutineContinuation!!.resumeWithException(LookupException(220, e))
    }
  }

  constructor()

  suspend fun drainQueue(deferred: Deferred<*>) {
    try {
      if (concurrentQueue.size >= 5 && concurrentQueue.isNotEmpty()) {
        val oldest = concurrentQueue[0]
        if (oldest.isCompleted) {
          concurrentQueue.remove(oldest)
        } else {
          oldest.join() // 等待它结束
          concurrentQueue.remove(oldest)
        }
      }
    } catch (t: Throwable) {
      t.printStackTrace()
    }

    concurrentQueue.add(deferred)
    deferred.start()
  }


  companion object {
    private const val SEPIA_WAIT = -1
    private const val SEPIA_OK = 200

  }
}
