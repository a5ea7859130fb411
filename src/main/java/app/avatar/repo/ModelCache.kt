package app.avatar.repo

import androidx.lifecycle.MutableLiveData
import app.config2.FilterConfigSource
import app.model2.BrareLorModelBean as BrareLorModel
import app.model2.BrareLorModelList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Holds the AI editor model config and the scope it is loaded in.
 */
object ModelCache {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    var job: Job? = null

    val liveConfig = MutableLiveData<BrareLorModelList>()

    val lazyPrefs = lazy { FilterConfigSource() }

    fun getModelList(): List<BrareLorModel>? = liveConfig.value?.models
    fun getModels(): List<BrareLorModel>? = getModelList()
    fun cachedModels(): List<BrareLorModel>? = getModelList()

    /** The loaded model list, as the editor screens observe it. */
    val modelsLiveData: MutableLiveData<BrareLorModelList> get() = liveConfig
}
