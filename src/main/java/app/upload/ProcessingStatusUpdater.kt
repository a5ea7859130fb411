/*
 * For a model whose status is not 5, 6 or 7, reports the result to listeners and then starts a
 * fresh countdown on the main dispatcher. The countdown length is picked at random, unless the
 * repository's saved model id matches this model. In that case the repository's saved value is
 * used instead. The model id is stored as current and the shared cancelled flag is cleared before
 * the new timer is built and started.
 */
package app.upload

import base.AppContext
import app.model.AiVideoProcessModel
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProcessingStatusUpdater(val model: AiVideoProcessModel, val isEnableTimeStatus: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // statuses 6, 5 and 7 neither notify the listeners nor start the countdown
        if (model.processStatus != 6 &&
            model.processStatus != 5 &&
            model.processStatus != 7) {
            AiVideoProcessingHelper.listeners.forEach {
                it.onProcessResult(model.id, isEnableTimeStatus, model)
            }
            val modelId = model.id
            withContext(Dispatchers.Main.immediate) {
                // Any earlier timer is stopped first, so only the timer stored on the helper keeps
                // ticking and writing the count.
                AiVideoProcessingHelper.countDownTimer?.cancel()
                // Without an app context no countdown starts, though listeners have already been
                // given the result.
                val context = AppContext.instance ?: return@withContext
                val repository = PhotoPrefRepository.getInstance(context)
                val timeoutSeconds = AtomicReference<Int?>()
                // The default length is 300 to 540 seconds inclusive, that is 5 to 9 minutes.
                var timeout = (300..540).random()
                AppContext.instance?.let {
                    val repository = PhotoPrefRepository.getInstance(it)
                    val savedModelId = repository.getSavedModelId()
                    val savedTimeout = repository.hasFetchedData()
                    repository.currentModelId = modelId
                    PreferenceKeys.putLong(PreferenceKeys.getInstance(repository.appContext), "pl_avpi", modelId)
                    // a countdown saved for the same model goes on from where it stopped
                    if (savedModelId != null && savedModelId == modelId) {
                        timeout = savedTimeout
                    }
                }
                timeoutSeconds.set(timeout)
                repository.currentModelId = modelId
                PreferenceKeys.putLong(PreferenceKeys.getInstance(repository.appContext), "pl_avpi", modelId)
                AiVideoProcessingHelper.isCancelled = false
                AiVideoProcessingHelper.listeners.forEach {
                    it.onStatusChanged(timeoutSeconds.get()!!)
                }
                // The timer length is the seconds count in milliseconds, so 300 seconds gives
                // 300000 ms.
                AiVideoProcessingHelper.countDownTimer = ProcessCountdownTimer(timeoutSeconds, repository, timeout * 1000L)
                AiVideoProcessingHelper.countDownTimer?.start()
            }
        }
    }
}
