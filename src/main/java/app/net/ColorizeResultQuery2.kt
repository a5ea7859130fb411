package app.net

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity
import app.cloud.tasks.ApiTaskCallback
import app.text.appendDecoded
import app.crypto.CipherStrings
import app.enhancer.net.HttpUploader
import format.IntLogAppender as BracketUtil
import info.AppInfo
import app.model.QueryResult
import app.config6.AesHelper
import app.request.StringDecoder as StringCodec
import clock.MonotonicClock
import app.ui.ProgressStyles
import editor.error.BlurException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import log.Logger
import org.json.JSONObject
import java.util.HashMap

class ColorizeResultQuery2(private val mode: Int, private val activity: NewProcessActivity) {

    suspend fun run(scope: CoroutineScope): Any? = suspendCancellableCoroutine { continuation ->
        val finished = Ref.BooleanRef()
        val jobRef = Ref.ObjectRef<Job>()
        val mutex = Mutex()

        val timeoutJob = scope.launch {
            TimeoutTask(mutex, continuation, finished, jobRef, mode)()
        }

        jobRef.element = scope.launch {
            ResultPoller(continuation, activity, mode, mutex, finished, timeoutJob)()
        }
    }

    private class ResultPoller(
        private val continuation: CancellableContinuation<Any?>,
        private val activity: NewProcessActivity,
        private val mode: Int,
        private val mutex: Mutex,
        private val finished: Ref.BooleanRef,
        private val job: Job
    ) {
        private val resultRef = Ref.ObjectRef<String?>()

        // Strictly increasing timestamp shared through MonotonicClock.
        private fun monotonicNow(): Long {
            val now = System.currentTimeMillis()
            val last = MonotonicClock.lastMillis
            if (now > last) {
                MonotonicClock.lastMillis = now
                return now
            } else {
                MonotonicClock.lastMillis = last + 1L
                return MonotonicClock.lastMillis
            }
        }

        suspend operator fun invoke() {
            val start = monotonicNow()

            while (resultRef.element == null && continuation.isActive) {
                val elapsed = monotonicNow() - start
                // Poll interval grows with the time already spent waiting.
                if (elapsed >= 500L) {
                    val delayTime = when {
                        elapsed < 60_000L -> 2000L
                        elapsed < 180_000L -> 3000L
                        elapsed < 420_000L -> 5000L
                        else -> 8000L
                    }
                    delay(delayTime)
                }

                val params = HashMap<String, String>()
                params[ExampleResultQueryUtil.packageKey] = activity.applicationContext.packageName
                params[ExampleResultQueryUtil.deviceKey] = AppInfo.getDeviceId(activity)

                val json = JSONObject()
                json.put(ExampleResultQueryUtil.typeKey, 3)
                json.put(ExampleResultQueryUtil.qualityKey, mode)
                val encryptedParams = AesHelper.encrypt(activity, json.toString())
                params[ExampleResultQueryUtil.paramsKey] = encryptedParams

                resultRef.element = suspendCoroutine { cont ->
                    try {
                        val url = CipherStrings.decodeWithContext(activity)
                        Logger.logBeta(url)
                        HttpUploader.upload(activity, url, params, ApiTaskCallback(cont))
                    } catch (e: Throwable) {
                        cont.resumeWithException(BlurException(222, e))
                    }
                }
            }

            mutex.lock()
            try {
                if (!finished.element) {
                    job.cancel(null)
                    if (continuation.isActive) {
                        Logger.logBeta(
                            StringCodec.decode(
                                "",
                                ""
                            )
                        )
                        continuation.resume(QueryResult(ProgressStyles.enabled, resultRef.element ?: ""))
                    }
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    private class TimeoutTask(
        private val mutex: Mutex,
        private val continuation: CancellableContinuation<Any?>,
        private val finished: Ref.BooleanRef,
        private val jobRef: Ref.ObjectRef<Job>,
        private val mode: Int
    ) {
        suspend operator fun invoke() {
            if (!ProgressStyles.enabled) return

            delay(ProgressStyles.durationMs)

            mutex.lock()
            try {
                if (continuation.isActive) {
                    finished.element = true
                    jobRef.element?.cancel(null)
                    Logger.logBeta(
                        StringCodec.decode(
                            "",
                            ""
                        )
                    )
                    val builder = StringBuilder()
                    BracketUtil.appendDecoded(
                        mode,
                        "I3IjdhhlBGkHZ0ZDI2xfclh6PS8=",
                        "1FHmvIyS",
                        builder
                    )
                    BracketUtil.appendDecoded(
                        mode,
                        "dmkrZxtjOmw8cll6ZQ==",
                        "uJYFDUqA",
                        builder
                    )
                    val msg = builder.appendDecoded(
                        "FGE3dD9yYWoZZw==",
                        "LBLxDINh"
                    )
                    continuation.resume(QueryResult(true, msg))
                }
            } finally {
                mutex.unlock()
            }
        }
    }
}
