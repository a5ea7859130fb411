package app.album.ui

import app.photo.PhotoListState
import app.photo.PhotoUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Builds the item list of a photo picker page and hands each new list to [publish]: the "try"
 * sample photos first when shown, then the loaded photos, then whatever the page adds on top.
 *
 * The pickers name the hooks in two ways; each pair delegates to its other name, so a page
 * overrides one name of every pair.
 */
abstract class ListViewState(
    private val scope: CoroutineScope,
    private val publish: (Content) -> Any?,
) {
    /** The last list built: the page it is for, whether the list diff is skipped, and its items. */
    class Content(
        val pageType: Int,
        val recyclerViewPosition: Boolean,
        val items: MutableList<PhotoUiModel>,
    ) {
        /** The same fields under the names the selection callbacks read. */
        val type: Int get() = pageType
        val enabled: Boolean get() = recyclerViewPosition
        /** The same fields under the names the picker's list publisher (DispatchLambda) reads. */
        val viewType: Int get() = pageType
        val shouldSkipDiffCalculate: Boolean get() = recyclerViewPosition
        val dataList: MutableList<PhotoUiModel> get() = items

        fun toListState(): PhotoListState = PhotoListState(pageType, recyclerViewPosition, items, null)
    }

    var content: Content? = null
        private set

    private var job: Job? = null

    /** True while the page has no photo list yet. */
    open fun isNotLoaded(): Boolean = isListEmpty
    open val isListEmpty: Boolean get() = isNotLoaded()

    /** The page's photos as list items; null when there are none to show. */
    open suspend fun loadData(): List<PhotoUiModel>? = loadItems()
    open suspend fun loadItems(): List<PhotoUiModel>? = loadData()

    /** Last step on a built list; pages put their header rows in here. */
    open fun onDataListLoaded(dataList: ArrayList<PhotoUiModel>) = addHeaders(dataList)
    open fun addHeaders(list: ArrayList<PhotoUiModel>) {}

    /** Adds the page's "try" sample photos. */
    open fun ArrayList<PhotoUiModel>.addSamplePhotos() = addIconItems(this)
    open fun addIconItems(list: ArrayList<PhotoUiModel>) {}

    /** Whether the "try" samples are shown. */
    open fun shouldShowTry(): Boolean = isPremiumUnlocked
    open val isPremiumUnlocked: Boolean get() = shouldShowTry()

    /** Whether only part of the media is accessible. */
    open fun hasLimitedAccess(): Boolean = hasPermission
    open val hasPermission: Boolean get() = hasLimitedAccess()

    /**
     * Rebuilds the list for [pageType] off the caller's frame and publishes it; a rebuild still
     * running is dropped. [skipDiff] is handed on with the list.
     */
    fun reload(pageType: Int, skipDiff: Boolean) {
        job?.cancel()
        job = scope.launch {
            val list = ArrayList<PhotoUiModel>()
            if (shouldShowTry()) list.addSamplePhotos()
            if (!isNotLoaded()) loadData()?.let { list.addAll(it) }
            onDataListLoaded(list)
            val built = Content(pageType, skipDiff, list)
            content = built
            if (scrolling) pending = built else publish(built)
        }
    }

    private var scrolling = false
    private var pending: Content? = null

    fun update(scrolling: Boolean) = setScrolling(scrolling)

    /** While the grid scrolls a rebuilt list is held back; it is published once scrolling stops. */
    fun setScrolling(scrolling: Boolean) {
        this.scrolling = scrolling
        if (!scrolling) pending?.let { pending = null; publish(it) }
    }

    /** The same rebuild, under the name the album-list toggle uses. */
    fun updateState(pageType: Int, skipDiff: Boolean) = reload(pageType, skipDiff)
}
