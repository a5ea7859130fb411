/*
 * Backs the avatar result screen: it loads one processing record by id, then rebuilds a flat,
 * style-grouped list of result cells and publishes it through LiveData. Each rebuild goes through
 * applyModelToUI, which runs after the initial load, on processing callbacks for targetProcessId,
 * and when edited paths change. Selection membership is read from selectIds and cleared by
 * checkAndRefresh. The processing listener is added only when the loaded record is still
 * processing, and removed on success or in unregisterListener. Saving gathers either all finished
 * items or the selected ones, logs one event per style key and hands their paths on.
 */
package ai.photo.enhancer.photoclear.avatar.d_result.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.EventLogger
import app.avatar.model.AvatarResultData
import app.avatar.model.AvatarResultGroup
import app.avatar.model.AvatarResultItem
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.AvatarProcessDataRepo
import app.collection.CompactSet
import base.AppContext
import app.facestyle.EditPathRegistry
import app.facestyle.FaceStyleProcessingHelper
import app.media2.CacheTimeUtil
import app.model2.AvatarStyleListResultModel
import app.model2.AvatarStyleModel
import app.photo.InstanceHolder
import app.photo.NotifyItemRangeData
import app.util.TaskRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AvatarResultVM : BaseViewModel(), FaceStyleProcessingHelper.ResultListener, EditPathRegistry.Listener {

    var resultList: List<AvatarStyleModel>? = null

    private var currentResult: AvatarStyleListResultModel? = null

    private var isReady: Boolean = false

    val selectedCount = MutableLiveData<Int>()
    val listLiveData = MutableLiveData<MutableList<AvatarResultData>>()
    val tagListLiveData = MutableLiveData<List<AvatarStyleModel>>()
    val selectAllLiveData = MutableLiveData<NotifyItemRangeData>()
    val refreshLiveData = MutableLiveData<InstanceHolder>()
    val isShowBottomText = MutableLiveData<Boolean>()

    private val showCount = MutableLiveData<Int>()

    val processing = MutableLiveData<Boolean>()

    private val selectIds = CompactSet<String>(0)

    private val appContext = AppContext

    private val repository = AvatarProcessDataRepo(appContext)

    private val editPathRegistry = EditPathRegistry()

    private var gender: Int = -1

    init {
        // Registration runs through TaskRunner. Path callbacks do nothing until currentResult has
        // been set by a first rebuild.
        TaskRunner.execute { editPathRegistry.addListener(this) }
    }

    /**
     * Callers must set this, because initData does not. Processing callbacks for any other id are
     * ignored.
     */
    var targetProcessId: Long = -1L
    var targetArrayIndex: Int = -1

    fun initData(processId: Long) {
        viewModelScope.launch {
            // An unknown id publishes nothing, and resultList stays null.
            val result = repository.fetchResultByProcessId(processId) ?: return@launch
            // The "new" flag is cleared here only for a finished record. A running one is cleared
            // in onProcessingDataSuccess.
            if (result.canShowNew && !result.model.processing) {
                repository.setNotShowNew(processId)
            }
            val model = result.model
            gender = model.gender
            isReady = CacheTimeUtil.isExpired(model.createTime)
            val isProcessing = model.processing
            isShowBottomText.value = !isProcessing && model.hasSelectedStyle()
            resultList = result.resultList
            // The listener is added only while processing, so finished records get no progress
            // callbacks.
            if (isProcessing) {
                processing.value = true
                FaceStyleProcessingHelper.addResultListener(this@AvatarResultVM)
            } else {
                processing.value = false
            }
            applyModelToUI(model)
        }
    }

    override fun onResultReady(resultModel: AvatarStyleListResultModel?, originalIndex: Int) {
        val model = resultModel ?: return
        if (model.processId == targetProcessId) {
            applyModelToUI(model)
        }
    }

    override fun onPathsChanged() {
        currentResult?.let { applyModelToUI(it) }
    }

    override fun onPathChanged(path: String) {
        currentResult?.let { applyModelToUI(it) }
    }

    /**
     * Returns false when nothing is selected or no list exists. Otherwise it swaps each selected
     * cell in place for an unselected copy and posts a range notice per changed index. It then
     * forces a refresh and sets the count to 0.
     */
    fun checkAndRefresh(): Boolean {
        if (selectIds.isEmpty()) return false

        val currentList = listLiveData.value ?: return false

        selectIds.clear()
        for (i in currentList.indices) {
            val item = currentList[i]
            if (item.selected) {
                currentList[i] = item.copy(selected = false)
                selectAllLiveData.value = NotifyItemRangeData(i, null)
            }
        }

        refreshLiveData.value = InstanceHolder
        selectedCount.value = 0

        return true
    }

    data class RefreshData(
        val tagList: ArrayList<AvatarStyleModel>, val dataList: ArrayList<AvatarResultData>
    )

    /**
     * currentResult is stored before the resultList check. Later path callbacks can then rebuild
     * once the list exists.
     */
    private fun applyModelToUI(model: AvatarStyleListResultModel) {
        this.currentResult = model

        val result = this.resultList ?: return
        val packet = run {
            val styles = ArrayList<AvatarStyleModel>()
            val arrayList = ArrayList<AvatarResultData>()
            val source = model.avatarResultMap
            for (item in result) {
                val id = item.sourceModel.styleId
                val list = source[id] ?: emptyList()
                // While processing, a fixed number of slots is shown for every style
                val size = if (model.processing) {
                    10
                } else {
                    list.size
                }
                // Styles that yield no cells are left out of the tag list but keep their order
                // otherwise.
                if (size > 0) styles.add(item)
                var s = 0
                for (i in 0 until size) {
                    val exp = list.getOrNull(i)
                    val key = editPathRegistry.getEditedPath(exp?.id)
                    // A non-empty edited path from the registry replaces the item's own path.
                    // Placeholders are never changed.
                    val c = if (exp != null && !key.isNullOrEmpty()) exp.copy(path = key) else exp
                    val c2 = if (c != null && !c.isFailed) {
                        // Non-failed items whose id is still pending in the registry are marked
                        // unprocessed, so they render as loading.
                        if (c.id?.let { EditPathRegistry.pendingIds.contains(it) } == true) c.copy(isProcessed = false) else c
                    } else {
                        c
                    }
                    val s2 = c2?.id?.toString()
                    val selected = s2 != null && selectIds.contains(s2)
                    val nxt = s + 1
                    val item2 = c2 ?: AvatarResultItem(null, id, null, null, false, false)
                    // Loading is only shown after processing has ended. Placeholders and
                    // in-progress batches never show it.
                    val isLoading = c2 != null && !c2.isProcessed && !model.processing
                    // The position counter restarts at 0 for each style, so it indexes cells
                    // within their style group.
                    val obj = AvatarResultGroup(s, isLoading, item2)
                    arrayList.add(AvatarResultData(selected, obj))
                    s = nxt
                }
            }
            RefreshData(styles, arrayList)
        }
        listLiveData.value = packet.dataList
        val liveData = tagListLiveData
        val livelist = liveData.value
        val list2 = packet.tagList
        /**
         * The tag list is republished only when the sequence of style ids differs, so identical
         * rebuilds leave tag observers untouched.
         */
        if (livelist != null && livelist !== list2) {
            val isSame = livelist.size == list2.size &&
                    livelist.withIndex().all { (index, item) ->
                        item.sourceModel.styleId == list2[index].sourceModel.styleId
                    }
            if (!isSame) {
                liveData.value = list2
            }
        } else if (livelist == null) {
            liveData.value = list2
        }
        /**
         * showCount counts every cell, placeholders included.
         */
        val actualCount = listLiveData.value?.size ?: 0
        showCount.value = actualCount
    }

    override fun unregisterListener() {
        FaceStyleProcessingHelper.removeResultListener(this)
        editPathRegistry.removeListener(this)
    }

    fun saveSelectPhotos(isSaveAll: Boolean) {
        val currentList = listLiveData.value

        // Saving all takes only processed, non-failed cells. Otherwise it takes the selected
        // cells.
        val filteredList = if (isSaveAll) {
            currentList?.filter { it.group.item.isProcessed && !it.group.item.isFailed }
        } else {
            currentList?.asSequence()?.filter { it.selected == true }?.toList()
        }

        // filteredList is already captured, so clearing the selection here does not change what
        // gets saved.
        checkAndRefresh()
        val genderString = when (gender) {
            0 -> "female"
            1 -> "male"
            else -> "other"
        }
        // Events go by distinct style key. For example, three cells of style A and one of B log
        // two events.
        filteredList?.asSequence()?.map { it.group.item.styleKey }?.groupBy { it }?.toList()?.forEach { pair ->
            EventLogger.logEvent("avatar_save", "avatar_save_${pair.first}_$genderString", AnalyticsLogger)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Cells without a path are skipped. saveImagePaths runs on the main thread with
            // whatever paths remain.
            val elements = filteredList ?: return@launch
            if (elements.isEmpty()) return@launch
            val savedPaths = ArrayList<String>()
            elements.forEach { element ->
                val thePath = element.group.item.path
                if (thePath != null) {
                    savedPaths.add(thePath)
                }
            }
            withContext(Dispatchers.Main) {
                saveImagePaths(savedPaths)
            }
        }
    }


    override fun onProcessingDataStart(processId: Long) {
        if (processId == targetProcessId) {
            // The model is re-read from the repository rather than taken from the callback.
            viewModelScope.launch {
                val s = repository.fetchResultByProcessId(processId) ?: return@launch
                applyModelToUI(s.model)
            }
        }
    }

    /**
     * Success for the tracked id ends processing, clears the "new" flag, stops listening and
     * rebuilds from the final model.
     */
    override fun onProcessingDataSuccess(processId: Long, resultModel: AvatarStyleListResultModel) {
        if (processId == targetProcessId) {
            processing.value = false
            viewModelScope.launch {
                repository.setNotShowNew(processId)
            }
            FaceStyleProcessingHelper.removeResultListener(this@AvatarResultVM)
            isShowBottomText.value = resultModel.hasSelectedStyle()

            applyModelToUI(resultModel)
        }

    }
}
