/*
 * Drives a photo picker that holds one picked image, or two when the chosen face template has
 * several faces, and reports changes through LiveData. A pick goes through handleSelectedPath,
 * which either stores the path at once via addImage or counts a pending upload and starts face
 * detection on the IO dispatcher. Stored picks live in the two-slot selectedPaths array, which
 * saveState and restoreState carry through a Bundle under one key. The nested list builder
 * supplies the grid's history header rows, three try-image items and the shown album's photos.
 */
package ai.portrait.viewmodel

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.album.ui.DispatchLambda
import app.album.ui.ListViewState
import app.device.PermissionUtils
import app.home.ProcessData
import app.home.UserProcessImage
import app.model.HistoryPhotoModel
import app.photo.PhotoListState
import app.photo.PhotoUiModel
import app.preview.PreviewPathData
import app.prefs.PhotoPrefRepository
import beautify.PendingJobInitializer
import base.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImagePickerViewModel : BaseSelectViewModel() {

    companion object {
        /**
         * Indexed by 0..2 in addIconItems, so it needs at least three entries; each entry becomes
         * the second half of one item's tryImageResIdPair.
         */
        val ICON_IDS = arrayOf(0x7f0803e3, 0x7f0803e2, 0x7f0803e1)

        /**
         * handleSelectedPath in its compiled call form; [defaults] marks the flags left to their
         * defaults, and the call carries no explicit flag values, so both stay false.
         */
        fun dispatchResult(viewModel: ImagePickerViewModel, path: String, defaults: Int) =
            viewModel.handleSelectedPath(path)
    }

    /**
     * When this is null, or its face model is null, isSubscribed and isDualFaceMode return false
     * and labelFor returns paths unchanged.
     */
    var selectedSet: ProcessData? = null
    /**
     * Count of face detections started by handleSelectedPath; while it is above zero, every
     * further pick is turned away with a message.
     */
    var pendingUploads = 0
    var imageLimit = 0

    /**
     * Read once at construction, while imageLimit is still 0, and false when no app context
     * exists; onResumed reads it again and rebuilds the album state when it changes.
     */
    var premiumUnlocked = imageLimit.let {
        AppContext.instance?.let {
            PhotoPrefRepository.getInstance(it).getIsShowTry(imageLimit)
        } ?: false
    }

    // Up to two selected images; restored from and saved to the instance state
    val selectedPaths = arrayOfNulls<PreviewPathData>(2)


    private var userImages = emptyList<HistoryPhotoModel>()

    /** The history rows under the name the history loader sets them by. */
    var historyList: List<Any?>
        get() = userImages
        set(value) {
            // Anything that is not a HistoryPhotoModel, nulls included, is dropped, so the getter
            // can return fewer rows than were set.
            userImages = value.filterIsInstance<HistoryPhotoModel>()
        }
    val previewLive = MutableLiveData<PreviewData?>()
    val dialogLive = MutableLiveData<PhotoListState?>()


    private val updateSignal = MutableLiveData<Unit>()
    val updateSignalView: LiveData<Unit> = updateSignal

    val progressLive = MutableLiveData<Int?>()
    val loadingLive = MutableLiveData<Boolean>()

    /** The check-dialog code the album shows (countLiveData), e.g. 101 when the chosen photo has no face. */
    val errorLive: MutableLiveData<Int> get() = countLiveData

    /**
     * The repo is created only on first access to value; onCleared checks isInitialized so that
     * clearing never creates it.
     */
    val pendingJob: Lazy<app.avatar.repo.WaitSaveRepo> = lazy(PendingJobInitializer(this))

    /** The repo of photos waiting to be saved; the album shows its history list. */
    val processTask: Lazy<app.avatar.repo.WaitSaveRepo> get() = app.avatar.repo.WaitSaveRepo.sharedInstance


    val itemBuilder =
        object : ListViewState(viewModelScope, DispatchLambda(this, 1)) {


            override fun addHeaders(list: ArrayList<PhotoUiModel>) {
                val currentHistory = this@ImagePickerViewModel.userImages
                // With no history, neither header row is added.
                if (currentHistory.isEmpty()) return
                // Both rows are inserted at index 0, so the later insert ends up first: the list
                // starts with the type 10 row holding the history, then the type 11 row, then
                // whatever it already held.
                list.add(
                    0, PhotoUiModel(
                        id = 4503599627370514L,
                        photoItemType = 11,
                        isCameraShowSingle = this@ImagePickerViewModel.getAlbumData2().isCameraShowSingle,
                        uiStatus = 0
                    )
                )
                list.add(
                    0, PhotoUiModel(
                        id = 4503599627370513L,
                        photoItemType = 10,
                        historyList = currentHistory,
                        uiStatus = 0
                    )
                )
            }

            override fun addIconItems(list: ArrayList<PhotoUiModel>) {
                val iconIds = ICON_IDS
                // Ids run on from this base: index 0, 1 and 2 give base, base+1 and base+2, and
                // all three items share type 2 and one background.
                val currentUniqueId = 4503599627370498L

                val listItems =
                    (0..2).map { index ->
                        var newUniqueId = currentUniqueId + index
                        var newBgRes = 0x7f080552
                        var newItemType = 2
                        var newResPair = Pair(index, iconIds[index])

                        PhotoUiModel(
                            id = newUniqueId,
                            photoItemType = newItemType,
                            tryImageBgRes = newBgRes,
                            tryImageResIdPair = newResPair,
                            uiStatus = 0
                        )
                    }

                list.addAll(listItems)
            }

            // Returns null, not an empty list, when the shown album has no photo list yet;
            // isListEmpty uses the same null test, so an album with an empty list does not count
            // as empty.
            override suspend fun loadItems(): List<PhotoUiModel>? {
                val currentHistory = this@ImagePickerViewModel.getAlbumData2().photoList
                return currentHistory?.let { this@ImagePickerViewModel.toUiModelList(it) }
            }

            override val isPremiumUnlocked: Boolean
                get() {
                    // Reads the view model's flag on every access, so a change made in onResumed
                    // shows on the next rebuild.
                    return premiumUnlocked
                }

            override val hasPermission: Boolean
                get() {
                    // Without an app context, the grid treats media access as not granted.
                    val context = AppContext.instance ?: return false
                    return PermissionUtils.hasPartialMediaAccess(context)
                }

            override val isListEmpty: Boolean
                get() {
                    return this@ImagePickerViewModel.getAlbumData2().photoList == null
                }
        }

    /** The list builder under the name the history loader reads it by. */
    val listState: ListViewState get() = itemBuilder

    /** The list builder under the name the grid's scroll listener uses: scrolling holds back rebuilt lists. */
    val scrollingState: ListViewState get() = itemBuilder

    /** Re-posts the current list so the grid lays it out again (the sheet's height changed). */
    fun notifyChanged() {
        // setValue notifies active observers even when the value is unchanged, which is what makes
        // this reassignment reach the grid; like any setValue, it must run on the main thread.
        dialogLive.value = dialogLive.value
    }

    /** Rebuilds the list, e.g. when the history row appears or goes away. */
    fun updateEmptyState(reset: Boolean, notify: Boolean) = refreshPhotoList(reset, notify)

    /** Rebuilds the shown album's photo list (after the face tips dialog is closed). */
    fun reloadPhotos() = refreshPhotoList(false, true)

    override fun onResumed() {
        AppContext.instance?.let {
            val repo = PhotoPrefRepository.getInstance(it)
            val newTryStatus = repo.getIsShowTry(imageLimit)
            if (newTryStatus != premiumUnlocked) {
                // The stored flag differs from the fresh one, so flipping it is the same as taking
                // the new value; the album state is then refreshed so the grid picks it up.
                premiumUnlocked = !premiumUnlocked
                updateAlbumNameState(true, false)
            }
        }
    }

    override fun refreshPhotoList(reset: Boolean, notify: Boolean) {
        // Does nothing until currentIndexData holds an album id; only reset is passed on to the
        // builder.
        val albumId = currentIndexData.value
        albumId?.let { itemBuilder.reload(it, reset) }
    }

    override fun restoreState(bundle: Bundle?) {
        super.restoreState(bundle)
        if (bundle == null) return
        // API 33 and later use the typed getter and older releases the untyped one; both read the
        // key that saveState writes.
        val pathDataList = if (Build.VERSION.SDK_INT >= 33)
            bundle.getParcelableArrayList("bksfli", PreviewPathData::class.java)
        else
            bundle.getParcelableArrayList<PreviewPathData>("bksfli")
        if (pathDataList != null) {
            // Entries past the second are ignored; updateSignal fires so that observers redraw the
            // restored picks.
            pathDataList.forEachIndexed { index, data ->
                if (index < selectedPaths.size) selectedPaths[index] = data
            }
            updateSignal.value = Unit
        }
    }

    override fun saveState(bundle: Bundle) {
        super.saveState(bundle)
        val ls = ArrayList<PreviewPathData>()
        // Null slots are skipped, so the saved list is packed: slot 0 empty with slot 1 set is
        // saved as one entry and restored into slot 0.
        selectedPaths.forEach { path ->
            if (path != null) {
                ls.add(path)
            }
        }

        bundle.putParcelableArrayList("bksfli", ls)
    }


    /**
     * True only when a face set is chosen and its face model reports more than one face; a null
     * anywhere along the chain gives false.
     */
    fun isSubscribed(): Boolean =
        selectedSet?.aiFaceModel?.hasMultipleFaces() == true

    /** The chosen face template takes two faces. */
    fun isDualFaceMode(): Boolean = isSubscribed()

    fun addImage(path: String, direct: Boolean) {
        // Fills slot 0 when it is free and slot 1 otherwise.
        val availableSlot = if (selectedPaths[0] == null) 0 else 1
        val newPreviewData = PreviewPathData(path, direct)
        selectedPaths[availableSlot] = newPreviewData
        updateSignal.setValue(Unit)

        // In single-face mode the pick is previewed at once, on its own and with no user images;
        // in dual-face mode only updateSignal fires.
        if (!isSubscribed())
            previewLive.value = PreviewData(listOf(newPreviewData), null)

    }


    fun refreshProgress() {
        // Sets the current value again to notify observers a second time; a null progress posts
        // nothing.
        progressLive.value?.let {
            progressLive.value = it
        }
    }


    fun handleSelectedPath(path: String, direct: Boolean = false, skipDetection: Boolean = false) {
        // The checks run in order, first a full pair in dual-face mode and then a detection still
        // pending; each one posts an icon and a message to titleLiveData and stops the pick.
        if (isSubscribed() && selectedPaths[0] != null && selectedPaths[1] != null) {
            titleLiveData.value = Pair(
                0x7f080348,
                AppContext.instance?.getString(
                    0x7f130167,
                    "2"
                ) ?: ""
            )
            return
        }

        if (pendingUploads > 0) {
            titleLiveData.value = Pair(
                0x7f080348,
                AppContext.instance?.getString(
                    0x7f130335
                ) ?: ""
            )
            return
        }

        if (direct) {
            addImage(path, true)
        } else if (skipDetection) {
            addImage(path, false)
        } else {
            // Only the detection path counts a pending upload and shows loading; direct and
            // skipDetection picks are stored at once, and direct wins when both are set.
            pendingUploads++
            loadingLive.value = true

            // Detection runs off the main thread on the IO dispatcher and is cancelled with
            // viewModelScope when the view model is cleared.
            viewModelScope.launch(context = Dispatchers.IO) { detectFaceFromAiPortrait(path) }
        }
    }

    // Maps a face-crop path back to its original image path, if known
    fun labelFor(path: String): String {
        // Example: an image in the face set with crop path c and original path o makes labelFor(c)
        // return o, while a path with no match comes back as given.
        return selectedSet?.userImages
            ?.firstOrNull { it.faceCropPath == path }
            ?.originalPath ?: path
    }

    override fun onCleared() {
        super.onCleared()
        if (pendingJob.isInitialized()) pendingJob.value.unregisterCallback()
    }

    /**
     * Holds the paths to preview, optional user images and a start time; addImage fills it with
     * one path and no images.
     */
    data class PreviewData  (
        val pathList: List<PreviewPathData>,
         val userImages: List<UserProcessImage>?,
         val beginTimestamp: Long? = null
    ) {
        override fun toString(): String {
            return "PreViewData(pathList=$pathList, userImages=$userImages, beginTimestamp=$beginTimestamp)"
        }
    }
}
