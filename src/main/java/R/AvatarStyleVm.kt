/*
 * Builds and publishes the list of avatar results for one process, grouped by style, and keeps it
 * current as processing finishes, edited paths change or images are reported. initData loads the
 * process from the repository on an IO coroutine, then on the main thread fills the style names,
 * builds the rows and registers with FaceStyleProcessingHelper. Later callbacks rebuild from the
 * cached result through applyResult, which carries the current selection over. buildItems flattens
 * the result map into one list of AvatarResultGroup rows, and publishItems posts it with the
 * selected row and page index, holding it in pendingUpdate while paused.
 */
package R

import android.util.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.avatar.repo.AvatarProcessDataRepo
import app.facestyle.EditPathRegistry
import app.facestyle.FaceStyleProcessingHelper
import app.media2.CacheTimeUtil
import app.model2.AvatarStyleListResultModel
import app.model2.AvatarStyleModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import base.AppContext
import app.avatar.model.AvatarResultGroup
import app.avatar.model.AvatarResultModel as AvatarResultItem

class AvatarStyleVm : ViewModel(), FaceStyleProcessingHelper.ResultListener,
    EditPathRegistry.Listener, FaceStyleProcessingHelper.StatusListener {
    /**
     * Number of rows in the last built list, including the empty slots shown while processing.
     */
    var itemCount = 0
    /**
     * True once a built result is no longer processing.
     */
    var hasContent = false
    /**
     * Set from CacheTimeUtil.isExpired on the result's create time, and copied into each row's
     * isShowExpired.
     */
    var isVipUser = false

    /** The running application, for the edit-path update after the editor returns. */
    val contextProvider: AppContext? get() = AppContext.instance
    /**
     * Throws at construction if AppContext.instance is null.
     */
    private val appContext = AppContext.instance!!
    val repository = AvatarProcessDataRepo(appContext)
    val reportCache = EditPathRegistry
    /** Ids of the images reported in this screen; their rows show as reported. */
    val reportedIds = HashSet<Long>()
    /** Whether a face was found in the result sent to editing (false: the no-face toast shows). */
    val analyticsLiveData = MutableLiveData<Boolean?>()

    private val _itemsLiveData = MutableLiveData<List<AvatarResultGroup>?>()

    private val _selectedItemLiveData = MutableLiveData<AvatarResultGroup?>()
    private val _emptyStateLiveData = MutableLiveData<Boolean?>()

    /**
     * Photo list of the process, loaded in initData; null until then.
     */
    var selectedIds: List<String>? = null
    /**
     * Style id to style name, filled on the main thread in initData.
     */
    val attributes = ArrayMap<String, String>()

    /**
     * Holds the fetched model's gender value, read back through gender.
     */
    private var styleId = 0
    private var paused = false
    /**
     * Page index and list from the last publishItems call made while paused, replayed when
     * unpaused.
     */
    private var pendingUpdate: Pair<Int, List<AvatarResultGroup>>? = null

    val emptyStateLiveData: LiveData<Boolean?> get() = _emptyStateLiveData
    val itemsLiveData: MutableLiveData<List<AvatarResultGroup>?> get() = _itemsLiveData
    val selectedItemLiveData: MutableLiveData<AvatarResultGroup?> get() = _selectedItemLiveData

    /** The pager's current page becomes the selected item. */
    fun setSelectedItemLiveData(item: AvatarResultGroup?) {
        _selectedItemLiveData.value = item
    }



    /**
     * Last result given to buildItems; the refresh, path and report callbacks rebuild from it.
     */
    private var cachedResult: AvatarStyleListResultModel? = null
    /**
     * Styles chosen for the process; buildItems builds nothing while this is null.
     */
    private var styleGroups: List<AvatarStyleModel>? = null

    // The names the style-result screen's generate click reads when it starts a new process with
    // the same photos, styles and gender.
    val historyPhotoList: List<String>? get() = selectedIds
    val selectStyleList: List<AvatarStyleModel>? get() = styleGroups
    val gender: Int get() = styleId
    /**
     * Selection passed to initData, used by applyResult while no row is selected yet.
     */
    private var initialSelection: Selection? = null


    private val _pageLiveData = MutableLiveData<Int?>()
    val pageLiveData: LiveData<Int?> get() = _pageLiveData

    private val _selectedIndexLiveData = MutableLiveData<Int?>()
    val selectedIndexLiveData: LiveData<Int?> get() = _selectedIndexLiveData

    /**
     * Process shown; -1 until initData runs, and results for any other process are dropped.
     */
    var currentId = -1L

    /**
     * The helper's previous status becomes the selected index; currentStatus is not used.
     */
    override fun onStatusChanged(previousStatus: Int, currentStatus: Long) {
        setSelectedIndex(previousStatus)
    }

    /**
     * Skips an equal value, so observers are not notified again for the same index.
     */
    private fun setSelectedIndex(value: Int) {
        val current = _selectedIndexLiveData.value
        if (current != null && value == current) {
            return
        }
        _selectedIndexLiveData.value = value
    }

    override fun onResultReady(result: AvatarStyleListResultModel, index: Int) {
        if (result == null) {
            return
        }
        if (result.processId == currentId) {
            applyResult(result)
        }
    }

    override fun onRefresh() {
        val result = cachedResult
        if (result != null) {
            applyResult(result)
        }
    }

    /**
     * Rebuilding picks up the new path from reportCache.pathCache for the affected row.
     */
    override fun onPathChanged(path: String) {
        val result = cachedResult
        if (result != null) {
            applyResult(result)
        }
    }

    override fun onCleared() {
        unregisterListeners()
        super.onCleared()
    }

    /**
     * The user reported the image [imageId]: its row shows as reported at once, and the report is
     * stored with the order.
     */
    fun reportResult(imageId: Long) {
        // The id is recorded before rebuilding so buildItems marks the row at once; the repository
        // write runs afterwards.
        reportedIds.add(imageId)
        cachedResult?.let { applyResult(it) }
        // Captured now so the stored report keeps this process even if initData switches to
        // another one before the coroutine runs.
        val processId = currentId
        viewModelScope.launch { repository.reportImage(processId, imageId) }
    }

    fun unregisterListeners() {
        FaceStyleProcessingHelper.removeResultListener(this)
        FaceStyleProcessingHelper.statusListeners.remove(this)
        reportCache.listeners.remove(this)
    }


    /**
     * Finds the row in the current list that corresponds to the selected one, by map id or by the
     * same index and tag id; null when nothing is selected or listed.
     */
    fun findMatchingItem(): AvatarResultGroup? {
        val selected = selectedItemLiveData.value ?: return null
        val items = itemsLiveData.value ?: return null
        for (item in items) {
            if (item.model.mapId == selected.model.mapId
                || (item.index == selected.index && item.model.tagId == selected.model.tagId)
            ) {
                return item
            }
        }
        return null
    }

    fun initData(processId: Long, selectedKey: String?, groupId: String, position: Int) {
        // A repeat call for the process already shown does nothing, so selection and listeners are
        // set up once per process.
        if (processId == currentId) {
            return
        }
        currentId = processId
        if (!reportCache.listeners.contains(this)) {
            reportCache.listeners.add(this)
        }

        this.initialSelection = Selection(selectedKey, groupId, position)
        setSelectedIndex(FaceStyleProcessingHelper.currentStatus)

        viewModelScope.launch(Dispatchers.IO) {
            // When the repository has no result for this id, nothing is published and the empty
            // state stays unset.
            val fetchedResult = repository.fetchResultByProcessId(processId) ?: return@launch

            styleId = fetchedResult.model.gender


            selectedIds = withContext(Dispatchers.IO) {
                repository.getSelectPhotoListByProcessId(processId)
            }


            // Only a finished result clears the new flag here; a processing one keeps it until
            // onProcessSuccess.
            if (fetchedResult.canShowNew && !fetchedResult.model.processing) {
                withContext(Dispatchers.IO) {
                    repository.setNotShowNew(processId)
                }
            }

            styleGroups = fetchedResult.selectStyleList


            // The LiveData writes below use setValue, which must run on the main thread.
            withContext(Dispatchers.Main) {

                fetchedResult.selectStyleList.forEach { it ->
                    attributes[it.sourceModel.styleId] = it.sourceModel.styleName
                }

                val resultModel = fetchedResult.model
                // Set before buildItems, which copies it into every row.
                isVipUser = CacheTimeUtil.isExpired(resultModel.createTime)
                buildItems(resultModel, selectedKey, groupId, position)

                // While processing, the empty state shows and the VM listens for results until
                // onProcessSuccess removes it.
                if (resultModel.processing) {
                    _emptyStateLiveData.value = true
                    FaceStyleProcessingHelper.addResultListener(this@AvatarStyleVm)
                } else {
                    _emptyStateLiveData.value = false
                }

                FaceStyleProcessingHelper.addStatusListener(this@AvatarStyleVm)
                setSelectedIndex(FaceStyleProcessingHelper.currentStatus)
            }
        }
    }

    override fun onProcessFailed(processId: Long) {
    }

    /**
     * Hides the empty state, clears the new flag, stops listening for results and rebuilds from
     * the finished result.
     */
    override fun onProcessSuccess(processId: Long, result: AvatarStyleListResultModel) {
        if (processId == currentId) {
            _emptyStateLiveData.value = false

            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    repository.setNotShowNew(processId)
                }
            }
            FaceStyleProcessingHelper.removeResultListener(this)
            applyResult(result)
        }
    }


    /**
     * Where to select when a list is built: a row's map id as text, or else a style id and the
     * position inside that style.
     */
    class Selection(
        val key: String?,
        val groupId: String,
        val position: Int
    )

    private fun buildItems(result: AvatarStyleListResultModel, selectedKey: String?, groupId: String, selectedPosition: Int) {
        /**
         * Cached before the styleGroups check, so later callbacks can rebuild even when nothing is
         * built now.
         */
        cachedResult = result
        val groups = styleGroups ?: return
        val resultMap = result.avatarResultMap
        val output = ArrayList<AvatarResultGroup>()

        val inProgress = result.processing
        hasContent = !inProgress

        /**
         * globalIndex counts rows across all styles; matchedIndex stays 0, the first row, if
         * nothing matches.
         */
        var globalIndex = 0
        var matchedIndex = 0
        for (group in groups) {
            val styleId = group.sourceModel.styleId
            val models = resultMap[styleId] ?: emptyList()
            // While processing, every style shows a fixed number of slots
            val limit = if (inProgress) 10 else models.size

            // For example, two styles while processing give 20 rows with missing models as empty
            // slots; once done, a style with 3 models gives 3 rows.
            for (i in 0 until limit) {
                // An index past the end of models yields null, which becomes an empty slot below.
                var resultItem = models.getOrNull(i)?.let { AvatarResultItem(it.id, it.styleId, it.localPath, it.sourcePath, it.saved, false) }

                val id = resultItem?.mapId
                val path = if (id != null) reportCache.pathCache[id] else null
                if (!path.isNullOrEmpty()) {
                    resultItem = resultItem?.copy(pathUrl = path)
                }

                // Rows reported in this screen are marked even if the stored model is not.
                if (resultItem != null && !resultItem.isReported
                    && id != null && reportedIds.contains(id)
                ) {
                    resultItem = resultItem.copy(isReported = true)
                }

                var isExactMatch = false
                // Later matches overwrite earlier ones, so the last matching row is selected.
                if (!selectedKey.isNullOrEmpty()) {
                    if (resultItem?.mapId.toString() == selectedKey) {
                        matchedIndex = output.size
                        isExactMatch = true
                    }

                }

                // For example, groupId b at position 2, after a style a with 4 rows, selects
                // output index 4 + 2 = 6.
                if (!isExactMatch && groupId == styleId && selectedPosition == i) {
                    matchedIndex = output.size
                }

                val showNew = !inProgress && resultItem != null && !resultItem.isSavedToLocal

                // Empty slots keep the style id, so tag-based matching in findMatchingItem and
                // applyResult still works.
                val safeItem = resultItem ?: AvatarResultItem(null, styleId, null, null, isSavedToLocal = false, isReported = false)

                output.add(
                    AvatarResultGroup(
                        index = globalIndex,
                        isShowExpired = isVipUser,
                        model = safeItem
                    )
                )
                globalIndex++
            }
        }

        itemCount = globalIndex
        publishItems(matchedIndex, output)
    }

    /**
     * Turns the selected row's global index back into a position inside its style: index 6 with
     * the style's first row at 4 gives position 2, so the same slot stays selected after
     * rebuilding; with no row of that tag, maxOf keeps the global index.
     */
    private fun applyResult(result: AvatarStyleListResultModel) {
        val current = _selectedItemLiveData.value
        val selection = if (current != null) {
            val start = _itemsLiveData.value?.indexOfFirst { it.model.tagId == current.model.tagId } ?: -1
            Selection(current.model.mapId?.toString(), current.model.tagId, current.index - maxOf(start, 0))
        } else {
            initialSelection
        }
        buildItems(
            result,
            selection?.key,
            selection?.groupId ?: "",
            selection?.position ?: 0
        )
    }



    /**
     * Only a change from paused to running replays the held list; pausing publishes nothing.
     */
    fun setPaused(value: Boolean) {
        if (paused != value) {
            paused = value
            val pending = pendingUpdate

            if (!value && pending != null) {
                publishItems(pending.first, pending.second)
            }
        }
    }

    private fun publishItems(index: Int, items: List<AvatarResultGroup>) {
        // While paused only the latest call is kept, each new one overwriting pendingUpdate.
        if (paused) {
            pendingUpdate = index to items
            return
        }

        _itemsLiveData.value = items

        // Selected row and page both follow index; getOrNull gives null for an empty list.
        _selectedItemLiveData.value = items.getOrNull(index)
        _pageLiveData.value = index
        pendingUpdate = null
    }

}
