/*
 * Builds the photo grid's item list for one of three modes and hands it to a caller-supplied
 * update callback. refreshData picks the mode and asks subclass hooks for the header, the selected
 * items and whether to show the face tip. It then delivers the list at once or sends it through
 * waitStopScroll. That path runs StopScrollUpdate in a coroutine, which holds the list back while
 * setScrollState reports scrolling and appends loadPhotos results when it runs. Each refresh or
 * wait cancels the previous job, so only the latest list is delivered.
 */
package app.album.ui

import albumstate.AlbumListState
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.media.model.MediaModel
import app.media.model.MediaModelState
import app.photo.PhotoUiModel
import app.locale.CoroutineScopeHolder
import kotlin.lazy as createDefaultLazy

abstract class SimpleSelectPhotoRefreshHelper(
    val columnCount: Int,
    val spanSize: Int,
    private val scope: CoroutineScopeHolder,
    private val updateDataFunc: SimpleSelectPhotoRefreshHelper.PhotoListData.() -> Unit,
    private val loadingUpdateFunc: () -> Unit
) {
    /**
     * Defaults to four columns, spanSize 0 and a loading callback that does nothing.
     */
    constructor(
        scope: CoroutineScopeHolder,
        updateDataFunc: SimpleSelectPhotoRefreshHelper.PhotoListData.() -> Unit
    ) : this(4, 0, scope, updateDataFunc, {})

    /**
     * Last list built by refreshData or extended by StopScrollUpdate.
     */
    private var currentData: SimpleSelectPhotoRefreshHelper.PhotoListData? = null
    private var updateJob: Job? = null
    private val scrollState by createDefaultLazy { MutableLiveData(true) }
    private val loadingState = MutableLiveData(true)
    private var inScroll = false
    /**
     * List held back while scrolling; setScrollState replays it when scrolling ends, and
     * refreshData clears it.
     */
    private var deferredData: SimpleSelectPhotoRefreshHelper.PhotoListData? = null

    inner class StopScrollUpdate(private val data: SimpleSelectPhotoRefreshHelper.PhotoListData) {
        suspend fun invoke(scope: CoroutineScope) {
            var shouldUpdate = false
            if (inScroll) {
                println("waitStopScroll isViewInScrolling")
                deferredData = data
            } else {
                println("waitStopScroll start")
                deferredData = null
                shouldUpdate = true
            }
            // Stops here while scrolling, leaving deferredData for setScrollState, or when this
            // job was cancelled.
            if (!scope.isActive || !shouldUpdate) {
                return
            }
            // Suspends for the subclass's extra photos; the isActive check below keeps a cancelled
            // job's list from being delivered.
            val extra = loadPhotos()
            // Sized for the base items plus extras; a null result adds nothing.
            val newList = ArrayList<PhotoUiModel>(data.dataList.size + (extra?.size ?: 0))
            newList.addAll(data.dataList)
            if (extra != null) {
                newList.addAll(extra)
            }
            currentData = SimpleSelectPhotoRefreshHelper.PhotoListData(
                data.viewType, data.shouldSkipDiffCalculate, newList
            )
            if (scope.isActive) {
                updateDataFunc(currentData!!)
            }
        }
    }

    abstract fun isSelecting(): Boolean
    abstract fun hasPhotos(): Boolean
    abstract fun shouldShowFaceTip(): Boolean
    abstract fun addSelectedItems(dataList: ArrayList<PhotoUiModel>)
    abstract fun addHeader(dataList: ArrayList<PhotoUiModel>)
    abstract suspend fun loadPhotos(): List<PhotoUiModel>?

    fun refreshData(viewType: Int, shouldSkipDiffCalculate: Boolean) {
        // Cancels a pending wait and drops a held list, so an older update cannot overwrite this
        // refresh.
        updateJob?.cancel(null)
        deferredData = null
        var isEditMode = false
        var shouldUpdateLoading = true
        var updateImmediately = true
        // Any viewType other than 0 or 1 means edit mode; isSelecting is then not consulted.
        if (viewType != 0 && viewType != 1) {
            isEditMode = true
        }
        var lastViewData: SimpleSelectPhotoRefreshHelper.PhotoListData? = null
        val dataList = ArrayList<PhotoUiModel>()
        val addImageBar = hasPhotos()
        addHeader(dataList)
        if (isEditMode) {
            dataList.add(PhotoUiModel(4503599627370497L, photoItemType = 1))
            if (addImageBar) {
                addSelectedItems(dataList)
            } else {
                // Without photos, adds columnCount - 1 placeholder items: 3 with the default four
                // columns, none if columnCount is 1 or less.
                var i = 0
                val limit = columnCount - 1
                while (i < limit) {
                    dataList.add(
                        PhotoUiModel(4503599627370517L, photoItemType = 14)
                    )
                    i++
                }
            }
            val footer = if (viewType == 3) {
                PhotoUiModel(4503599627370503L, photoItemType = 6)
            } else {
                PhotoUiModel(4503599627370502L, photoItemType = 5)
            }
            dataList.add(footer)
            // viewType 2 stays 2; any other edit-mode value, such as 3, becomes 3.
            val footerType = if (viewType != 2) 3 else 2
            updateImmediately = true
            // Edit mode delivers at once and skips loadingUpdateFunc.
            shouldUpdateLoading = false
            lastViewData = SimpleSelectPhotoRefreshHelper.PhotoListData(footerType, shouldSkipDiffCalculate, dataList)
        } else if (isSelecting()) {
            dataList.add(PhotoUiModel(4503599627370497L, photoItemType = 1))
            if (addImageBar) {
                addSelectedItems(dataList)
            } else {
                var i = 0
                val limit = columnCount - 1
                while (i < limit) {
                    dataList.add(
                        PhotoUiModel(4503599627370517L, photoItemType = 14)
                    )
                    i++
                }
            }
            // The bottom item carries spanSize as its media id.
            val holder = MediaModelState(
                0,
                true,
                MediaModel(type = 0, mediaId = spanSize.toLong())
            )
            val bottomItem =
                if (this is AlbumListState.Main) {
                    PhotoUiModel(4503599627370515L, holder, 12)
                } else {
                    PhotoUiModel(4503599627370504L, holder, 7)
                }
            dataList.add(bottomItem)
            val selectViewType = 0
            shouldUpdateLoading = true
            lastViewData = SimpleSelectPhotoRefreshHelper.PhotoListData(selectViewType, shouldSkipDiffCalculate, dataList)
        } else {
            dataList.add(PhotoUiModel(4503599627370497L, photoItemType = 1))
            if (addImageBar) {
                addSelectedItems(dataList)
            }
            if (shouldShowFaceTip()) {
                dataList.add(PhotoUiModel(4503599627370505L, photoItemType = 8))
            }
            val normalViewType = 1
            // Normal mode is the only branch routed through waitStopScroll, so only its list gets
            // loadPhotos results appended.
            updateImmediately = false
            shouldUpdateLoading = true
            lastViewData = SimpleSelectPhotoRefreshHelper.PhotoListData(normalViewType, shouldSkipDiffCalculate, dataList)
        }
        currentData = lastViewData
        if (updateImmediately) {
            // Runs synchronously on the caller's thread, unlike the coroutine path.
            updateDataFunc(currentData!!)
        } else {
            waitStopScroll(currentData!!)
        }
        if (shouldUpdateLoading) {
            loadingUpdateFunc()
        }
    }

    fun setScrollState(isScrolling: Boolean) {
        // Repeated reports of the same state are ignored; only a change to not scrolling replays a
        // held list.
        if (inScroll != isScrolling) {
            inScroll = isScrolling
            println("setScrollState $isScrolling")
            if (!isScrolling) {
                val data = deferredData
                if (data != null) {
                    println("waitStopScroll by setScrollState")
                    waitStopScroll(data)
                }
            }
        }
    }

    fun waitStopScroll(data: SimpleSelectPhotoRefreshHelper.PhotoListData) {
        updateJob?.cancel(null)
        // Main.immediate runs the body at once when already on the main thread, so the scroll
        // check is not delayed by a dispatch.
        updateJob = scope.launch(Dispatchers.Main.immediate) {
            StopScrollUpdate(data).invoke(this)
        }
    }

    /**
     * The list given to updateDataFunc; viewType is 2 or 3 in edit mode, 0 when selecting and 1
     * otherwise.
     */
    data class PhotoListData(
        val viewType: Int,
        val shouldSkipDiffCalculate: Boolean,
        val dataList: List<PhotoUiModel>
    )
}
