package R

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.avatar.model.AvatarResultData
import app.avatar.model.AvatarResultGroup
import app.avatar.model.AvatarResultModel
import app.avatar.repo.AvatarProcessDataRepo
import app.facestyle.FaceStyleProcessingHelper
import app.media2.CacheTimeUtil
import app.model2.AvatarStyleListResultModel
import app.model2.AvatarStyleModel
import app.share.ShareUtil
import kotlinx.coroutines.launch
import java.io.File

/**
 * The results of one avatar order for AvatarResultActivity: loads the order from the process
 * database, keeps the grid's selection and saves results to the gallery.
 */
class AvatarResultViewModel(application: Application) : AndroidViewModel(application),
    FaceStyleProcessingHelper.ResultListener {

    private val repo = AvatarProcessDataRepo(application)

    /** Every result of the order, before the selection state is known. */
    val groups = MutableLiveData<List<AvatarResultGroup>>()
    /** The results with their selection state, as the grid shows them. */
    val displayData = MutableLiveData<List<AvatarResultData>>()
    val showItemChange = MutableLiveData<Int>()
    val showAllChange = MutableLiveData<Unit>()
    /** The style index of the first selected result, -1 when nothing is selected. */
    val selectCount = MutableLiveData<Int>()
    val isShowEmpty = MutableLiveData<Boolean>()
    /** True while a save to the gallery runs. */
    val isReady = MutableLiveData<Boolean>()
    /** How many results the running save has stored so far. */
    val progress = MutableLiveData<Int>()
    val count = MutableLiveData<Int>()
    /** Whether the order is still being processed. */
    val processing = MutableLiveData<Boolean>()

    /** The grid's items, as the style tabs look up the first result of a style. */
    val itemsLiveData: LiveData<List<AvatarResultData>> get() = displayData

    /** The styles the tabs show, in tab order; the grid's scroll selects the tab of its first item. */
    val reportCache = MutableLiveData<List<AvatarStyleModel>>()

    var processId = -1L
        private set
    /** Where the screen was opened from (1 queue line, 2 process screen, 3 notification). */
    var pendingIndex = -1
        private set
    /** The order was seen before, so the first-show events were already logged. */
    var alreadyReported = false
        private set

    fun initFromIntent(processId: Long, from: Int) {
        this.processId = processId
        pendingIndex = from
        FaceStyleProcessingHelper.addResultListener(this)
        load()
    }

    private fun load() {
        viewModelScope.launch {
            val wrapper = repo.fetchResultByProcessId(processId)
            alreadyReported = wrapper != null && !wrapper.canShowNew
            wrapper?.let { applyModel(it.model) } ?: run {
                isShowEmpty.value = true
                count.value = 0
            }
        }
    }

    private fun applyModel(model: AvatarStyleListResultModel) {
        val expired = System.currentTimeMillis() - model.createTime > CacheTimeUtil.cacheTimeoutMillis.value
        val list = ArrayList<AvatarResultGroup>()
        model.avatarResultMap.values.forEachIndexed { index, items ->
            items.filter { it.saved }.forEach {
                list.add(AvatarResultGroup(index, expired, AvatarResultModel(it.id, it.styleId, it.localPath, it.sourcePath, it.saved, false)))
            }
        }
        processing.value = model.processing
        groups.value = list
        // Selections of results that are still there are kept.
        val selected = displayData.value.orEmpty().filter { it.isSelected }.map { it.model.model.mapId }.toSet()
        publish(list.map { AvatarResultData(it.model.mapId != null && it.model.mapId in selected, it) })
        count.value = list.size
        isShowEmpty.value = list.isEmpty()
    }

    private fun publish(data: List<AvatarResultData>) {
        displayData.value = data
        selectCount.value = data.firstOrNull { it.isSelected }?.model?.index ?: -1
    }

    /** Returns true when a selection was there and has been cleared. */
    fun clearSelection(): Boolean {
        val data = displayData.value ?: return false
        if (data.none { it.isSelected }) return false
        publish(data.map { it.copy(isSelected = false) })
        showAllChange.value = Unit
        return true
    }

    fun saveAll() = save(displayData.value.orEmpty())

    fun saveSelected() = save(displayData.value.orEmpty().filter { it.isSelected })

    private fun save(items: List<AvatarResultData>) {
        if (items.isEmpty() || isReady.value == true) return
        isReady.value = true
        viewModelScope.launch {
            var saved = 0
            for (item in items) {
                val path = item.model.model.pathUrl ?: continue
                val file = File(path)
                if (file.exists() && ShareUtil.saveImageToGallery(getApplication<Application>(), file, null) != null) {
                    saved++
                    progress.value = saved
                }
            }
            isReady.value = false
        }
    }

    override fun onResultReady(data: AvatarStyleListResultModel, status: Int) {
        if (data.processId == processId) applyModel(data)
    }

    override fun onProcessSuccess(processId: Long, data: AvatarStyleListResultModel) {
        if (processId == this.processId) applyModel(data)
    }

    override fun onProcessFailed(processId: Long) {
        if (processId == this.processId) load()
    }

    override fun onCleared() {
        FaceStyleProcessingHelper.removeResultListener(this)
        super.onCleared()
    }
}
