package app.melvonor

import android.app.Application
import android.os.Bundle
import app.media.model.AlbumModel
import app.media.model.MediaModel
import app.media.model.MediaModelState
import app.photo.PhotoUiModel
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.avatar.model.FaceItem
import avatar.AvatarDetectDialog
import face.MelvoNorProcessData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * State of the avatar photo picker (MelvoNorPhotoActivity): the device photos, the ones the user
 * picked (at least 8 are needed), the chosen styles and the progress of the face check that runs
 * before the order is sent.
 */
class PhotoSelectFragment(application: Application) : AndroidViewModel(application) {

    /** A message for the user; [args] fill the string's placeholders. */
    data class ToastData(val args: List<String>)

    /** The submit found no network; the screen then goes to the network notice. */
    class PermissionDeniedException : Exception()

    /** Outcome of checking the picked photos: the one-face photos (copied) and the rejected ones. */
    class DetectResult(
        val successModels: List<FaceItem>,
        val failList: List<Any>,
        val hasNoFace: Boolean,
        val hasMulFace: Boolean,
    )

    /** The avatar task rows and the image rows of its uploads. */
    val databaseLazy: Lazy<app.enhancer.data.FaceStyleProcessDbRepo> =
        lazy { app.enhancer.data.FaceStyleProcessDbRepo(getApplication<Application>()) }
    val imageMapRepo: Lazy<app.enhancer.data.ImageMapDbRepository> =
        lazy { app.enhancer.data.ImageMapDbRepository(getApplication<Application>()) }

    /** The photo grid's rows, built from [photoItems]; a picked photo has uiStatus 1. */
    val photoListLiveData = MutableLiveData<List<PhotoUiModel>>()
    val albumListLiveData = MutableLiveData<List<AlbumModel>>()
    val styleListLiveData = MutableLiveData<List<app.ui.misc.MelvoNorAdapter.SelectUiModel>>()
    val selectedPhotosLiveData = MutableLiveData<List<FaceItem>>()
    val selectedCountLiveData = MutableLiveData<Int>()
    val processIndexLiveData = MutableLiveData<Int>()
    val currentAlbumLiveData = MutableLiveData<String>()
    /** true/false while the photos load; a FaceProcessData once a task has been stored. */
    val loadingLiveData = androidx.lifecycle.MutableLiveData<Any?>()
    val managerPhotosLiveData = MutableLiveData<Boolean>()
    val albumPanelLiveData = MutableLiveData<Boolean>()
    val selectionChangedLiveData = MutableLiveData<Unit>()
    val styleChangedLiveData = MutableLiveData<Unit>()
    val emptyStateLiveData = MutableLiveData<Boolean>()
    val scrollToTopLiveData = MutableLiveData<Unit>()
    val permissionStateLiveData = MutableLiveData<Int>()
    val partialAccessLiveData = MutableLiveData<Boolean>()
    val toastLiveData = MutableLiveData<ToastData>()
    val navigationLiveData = androidx.lifecycle.MutableLiveData<Unit>()
    val progressLiveData = MutableLiveData<Triple<String, Int, Int>>()
    val failItemsLiveData = androidx.lifecycle.MutableLiveData<List<Any>>()

    var faceDetector: MelvoNorProcessData? = null
    val pickedItems = ArrayList<app.model2.AvatarSourceModel>()
    val selectedIds = LinkedHashSet<String>()
    val pendingIds = LinkedHashSet<String>()
    val fileNameCache = HashMap<Long, String>()
    val mutex = Mutex()
    var saveJob: Job? = null
    var isProcessing = false
    var submitting = false
    var isBackLocked = false
    private val historyPhotos = ArrayList<FaceItem>()
    /** The device photos shown in the grid, history photos first. */
    private var photoItems: List<FaceItem> = emptyList()

    /** File name of the photo the camera is taking, kept across the camera round trip. */
    var cameraFileName: String? = null
    /** Camera photos being added; the picker waits while this is above zero. */
    val inProgressCount = AtomicInteger(0)
    /** Whether the app may read at least some of the user's photos (permission state 0 or 1). */
    var hasPhotoPermission = false
    /** Set while a system permission prompt is up, so no other dialog is stacked on it. */
    var isPendingFetch = false
    /** Set once the permission explanation screen has been shown. */
    var hasSavedPhotoState = false

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logMessage(message: String) = log(message)

    /** Folder with the copies of the photos picked for a task that is being checked. */
    private fun waitTaskDir(): File = File(getApplication<Application>().filesDir, "avatar_wait_task")

    /** Removes the copies left by an earlier check that was not submitted. */
    suspend fun deleteWaitTaskPhotos() {
        withContext(Dispatchers.IO) { waitTaskDir().deleteRecursively() }
    }

    /**
     * Runs face detection on each picked photo. A photo with exactly one face is copied into the
     * wait-task folder and counted as a success; no face or several faces reject it, listed with
     * that reason (1 or 2) for the detection-error sheet. Progress is posted as (message, checked,
     * total).
     */
    suspend fun detectSelectFileList(application: Application, photos: List<FaceItem>): DetectResult {
        val dir = waitTaskDir()
        dir.mkdirs()
        val success = ArrayList<FaceItem>()
        val fail = ArrayList<Any>()
        var noFace = false
        var mulFace = false
        val message = progressLiveData.value?.first ?: ""
        photos.forEachIndexed { index, item ->
            val faces = runCatching {
                app.face.detect.FaceDetector.getInstance().detectFaces(application, item.path)
            }.getOrNull()
            when {
                faces.isNullOrEmpty() -> {
                    noFace = true
                    fail.add(AvatarDetectDialog.AvatarDetectErrorData(1, item.path))
                }
                faces.size > 1 -> {
                    mulFace = true
                    fail.add(AvatarDetectDialog.AvatarDetectErrorData(2, item.path))
                }
                else -> {
                    val source = File(item.path)
                    val copy = File(dir, "${index}_${source.name}")
                    val copied = runCatching { source.copyTo(copy, true) }.isSuccess
                    if (copied) success.add(FaceItem(item.id, copy.absolutePath, item.from)) else fail.add(AvatarDetectDialog.AvatarDetectErrorData(0, item.path))
                }
            }
            progressLiveData.postValue(Triple(message, index + 1, photos.size))
        }
        return DetectResult(success, fail, noFace, mulFace)
    }

    /** Keeps the processing overlay up (specialLoading) and blocks or allows another submit. */
    fun updateState(specialLoading: Boolean, canSubmit: Boolean) {
        isProcessing = specialLoading
        submitting = !canSubmit
    }

    fun reportError(message: String) {
        log(message)
        isProcessing = false
        loadingLiveData.value = false
    }

    /** Photos the user picked for an earlier order, offered first. */
    fun setHistoryPhotos(items: List<FaceItem>) {
        historyPhotos.clear()
        historyPhotos.addAll(items)
    }

    /** Loads the device photos, history photos first, newest first. */
    fun initialize() {
        loadingLiveData.value = true
        viewModelScope.launch {
            val photos = withContext(Dispatchers.IO) { queryPhotos() }
            val all = ArrayList<FaceItem>(historyPhotos)
            photos.filterTo(all) { p -> historyPhotos.none { it.path == p.path } }
            photoItems = all
            emptyStateLiveData.value = all.isEmpty()
            loadingLiveData.value = false
            updateSelection()
        }
    }

    private fun queryPhotos(): List<FaceItem> {
        val resolver = getApplication<Application>().contentResolver
        val list = ArrayList<FaceItem>()
        resolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                val path = c.getString(1) ?: continue
                list.add(FaceItem(c.getLong(0).toString(), path, 0))
            }
        }
        return list
    }

    /** Registers a camera photo's id before its file is ready. */
    fun addItemId(id: String) {
        pendingIds.add(id)
    }

    /** Puts the photo at [path] first in the list. */
    fun addPhotoItem(path: String): FaceItem {
        val item = FaceItem(File(path).nameWithoutExtension, path, 0)
        photoItems = listOf(item) + photoItems.filter { it.id != item.id }
        updateSelection()
        emptyStateLiveData.value = false
        return item
    }

    fun setItemSelected(item: FaceItem, selected: Boolean) {
        pendingIds.remove(item.id)
        if (selected) selectedIds.add(item.id) else selectedIds.remove(item.id)
        updateSelection()
    }

    /** Drops the photo whose file is named [name], and its pick. */
    fun removePhotoItem(name: String) {
        val id = File(name).nameWithoutExtension
        pendingIds.remove(id)
        selectedIds.remove(id)
        photoItems = photoItems.filter { it.id != id }
        updateSelection()
    }

    /** Shows the photos of [album]; the all-photos album shows every photo. */
    fun changeAlbum(album: AlbumModel) {
        currentAlbumLiveData.value = album.name
        albumPanelLiveData.value = false
        scrollToTopLiveData.value = Unit
    }

    /** Reloads the photos, e.g. after the user widened a partial grant. */
    fun scheduleRefresh() = initialize()

    /** [state]: 0 full media access, 1 partial, 2 none. */
    fun onPermissionResultChanged(state: Int, recordRequest: Boolean) {
        val had = hasPhotoPermission
        hasPhotoPermission = state != 2
        permissionStateLiveData.value = state
        if (partialAccessLiveData.value != (state == 1)) partialAccessLiveData.value = state == 1
        if (hasPhotoPermission && (!had || recordRequest)) initialize()
    }

    fun saveState(outState: Bundle) {
        outState.putString(KEY_CAMERA_FILE, cameraFileName)
        outState.putBoolean(KEY_EXPLAINED, hasSavedPhotoState)
        outState.putStringArrayList(KEY_SELECTED, ArrayList(selectedIds))
    }

    fun restoreState(savedState: Bundle) {
        cameraFileName = savedState.getString(KEY_CAMERA_FILE)
        hasSavedPhotoState = savedState.getBoolean(KEY_EXPLAINED, false)
        savedState.getStringArrayList(KEY_SELECTED)?.let { selectedIds.addAll(it) }
        updateSelection()
    }

    /** The picked photos, the same list as [selectedPhotosLiveData]. */
    val selectedFaces: LiveData<List<FaceItem>> get() = selectedPhotosLiveData

    /** The face data the grid's photo taps pass along with a pick. */
    val faceInfo = MutableLiveData<Any?>()

    /** Picks the grid photo [photo]; picks are kept by photo id, [faceInfo] is not stored. */
    fun selectPhoto(photo: MediaModelState, faceInfo: Any?) {
        val id = photo.model.mediaId.toString()
        val item = photoItems.firstOrNull { it.id == id || it.path == photo.model.path } ?: return
        setItemSelected(item, true)
    }

    /** Drops the pick of the photo with [id]. */
    fun unselectPhoto(id: String) {
        selectedIds.remove(id)
        updateSelection()
    }

    /** Picks or unpicks [item]. */
    fun toggle(item: FaceItem) {
        if (!selectedIds.remove(item.id)) selectedIds.add(item.id)
        updateSelection()
    }

    private fun updateSelection() {
        val selected = photoItems.filter { it.id in selectedIds }
        photoListLiveData.value = photoItems.mapIndexed { index, item ->
            PhotoUiModel(
                id = item.id.toLongOrNull() ?: item.path.hashCode().toLong(),
                photoModel = MediaModelState(index, false, MediaModel(type = 0, data = item.path, itemId = item.id.toLongOrNull() ?: 0L)),
                photoItemType = 13,
                uiStatus = if (item.id in selectedIds) 1 else 0,
            )
        }
        selectedPhotosLiveData.value = selected
        selectedCountLiveData.value = selected.size
        selectionChangedLiveData.value = Unit
    }

    companion object {
        private const val TAG = "PhotoSelect"
        private const val KEY_CAMERA_FILE = "bks_cfn"
        private const val KEY_EXPLAINED = "bkb_pex"
        private const val KEY_SELECTED = "bkl_sel"
    }
}
