package app.facestyle

import ai.photo.enhancer.photoclear.SharedInstance
import android.content.Context
import android.net.ConnectivityManager
import application.AppContext
import app.helper.AppWatchHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.model2.AvatarStyleListResultModel

object FaceStyleProcessingHelper : NetworkStatusListener {

    class JobFailureHandler(private val error: Throwable) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Skips reporting when refreshJob.b() is true; a null job does not skip.
            if (refreshJob?.b() == true) return
            val current = getCurrentData() ?: return
            log("running job complete ,errorMsg:" + error.message)
            AppWatchHelper.reportProcessError(
                when (current.processStatus) {
                    // Statuses 1 to 3 are reported as is; anything else is reported as 0.
                    3 -> 3
                    2 -> 2
                    1 -> 1
                    else -> 0
                }, "AI Avatar", "4"
            )
            notifyError(current.processId, 4, true)
        }
    }

    class ResultDataSetter(
        private val data: FaceStyleProcessData,
        private val result: AvatarStyleListResultModel,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            setLastProcessData(data)
            pendingResult = result
            setMarkComplete()
            log("result data set")
            // Listeners are told onProcessFailed even on this success path, after the result and
            // completion mark are stored.
            resultListeners.forEach { listener -> listener.onProcessFailed(data.processId) }
        }
    }

    class CancelPendingTimer : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val noResult = pendingResult == null
            // Acts only once: the flag is set true after cancelling, so later calls do nothing
            // until it is cleared again.
            if (!networkAvailableFlag) {
                val timer = countDownTimer
                if (timer != null) {
                    timer.cancel()
                    log("notify Cancel")
                    networkAvailableFlag = true
                    // Listeners get true when no result has arrived yet.
                    processListeners.forEach { listener -> listener.onNetworkChanged(noResult) }
                }
            }
        }
    }

    class JobRunner(
        private val param: FaceStyleProcessData,
        val scope: CoroutineScope,
    ) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(jobScope: CoroutineScope) {
            val lastStatus = processStatus
            // Without network the job stops; status 4 is first turned into error code 3 for the
            // same process.
            if (!networkAvailable) {
                if (lastStatus == 4) {
                    notifyError(param.processId, 3, true)
                }
                scope.cancel()
                return
            }
            withContext(Dispatchers.Main.immediate, ProcessUpdateAction(param.processId, null))
            val poller = pollTaskLazy.value
            // The default network callback is registered at most once; a failure is only printed,
            // and the next run tries again.
            if (!poller.callbackRegistered) {
                try {
                    val ctx = AppContext.instance
                    (ctx?.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                    ) as? ConnectivityManager)?.let { cm ->
                        cm.registerDefaultNetworkCallback(poller.networkCallback)
                        poller.callbackRegistered = true
                    }
                } catch (suppressed: Throwable) {
                    suppressed.printStackTrace()
                }
            }
            pollTaskLazy.value.refreshStatus()
            // Stops here if the job was cancelled during the status refresh, before the status
            // becomes 2.
            if (!jobScope.isActive) return
            SharedInstance.get()
            updateProcessStatus(2, param.processId)
            // 3 and 4 are the previous error states
            if (lastStatus == 3 || lastStatus == 4) {
                resultListeners.forEach { listener -> listener.onProcessResumed() }
            }
        }
    }

    class MarkReadyAction : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = setMarkComplete()
    }

    class NotifyErrorAction(private val data: FaceStyleProcessData) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = dispatchError(data)
    }
}
