package ai.portrait.viewmodel

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.model.AlbumModel
import app.media.model.MediaModel
import app.media.model.MediaModelState
import app.photo.PhotoUiModel
import app.photo.files.PhotoUploadParams

/**
 * Shared state of the photo pickers: the album shown, its name bar, the storage permission state
 * (permissionStateLiveData: 0 full access, 1 partial, 2 denied, 3 denied for good) and a photo taken with the
 * camera or a picked video waiting to be handled.
 */
open class BaseSelectPhotoViewModel : ViewModel() {

    /** Name bar of the album list: the shown album's name, and whether the list is open. */
    data class AlbumNameState(val name: String, val isExpanded: Boolean, val isSelected: Boolean)

    /** The album shown: its key and name and its photos once loaded. */
    data class AlbumData(
        val albumKey: String = "",
        val albumName: String = "",
        val photos: List<MediaModel>? = null,
        val photoList: List<MediaModelState>? = null,
        /** Whether the camera cell stands alone in its row (the picker's camera header row). */
        val isCameraShowSingle: Boolean = false
    ) {
        /** Whether the shown album is the combined one of all photos (its key is ""). */
        val allPhotoType: Boolean get() = albumKey.isEmpty()
    }

    val countLiveData = MutableLiveData<Int>()
    /** A toast for the page: its icon and text. */
    val titleLiveData = MutableLiveData<Pair<Int, String>>()
    /** The album name bar's state. */
    val albumNameLiveData = MutableLiveData<AlbumNameState>()
    val permissionStateLiveData = MutableLiveData<Int>()
    val paddingLiveData = MutableLiveData<Int>()
    val currentIndexData = MutableLiveData<Int>()
    val currentPosition = MutableLiveData<Int>()
    /** Back asked for by the picker page; the host activity handles it as its own back click. */
    val albumDataDelegate = MutableLiveData<Unit>()
    /** A list refresh the host activity should follow, posted once per change. */
    val updateDebouncer = MutableLiveData<Unit>()
    /** The page's progress state, as the fragment hands the permission state on to it. */
    val progressLiveData = MutableLiveData<Int>()

    var albumData = AlbumData()
    var selectedAlbumId: String? = null
    var cameraFileName: String? = null
    var videoData: PhotoUploadParams? = null

    /** Set while the user is sent to grant storage access; the list reloads on return. */
    var isRefreshing: Boolean = false
    var isPendingFetch = false
    @JvmField var isWaitingForceFetch = false
    @set:JvmName("setIsLoadingValue") var isLoading = false
    /** Set once the permission explanation screen was opened for this picker. */
    var hasSavedPhotoState = false
    /** Whether this picker's storage grant was already counted as an app open. */
    var isOpenCounted = false
    private var listOpen = false

    open fun initialize() {
        updateAlbumNameState(reset = true, showList = false)
    }

    open fun onResumed() {}
    open fun releaseResources() {}
    open fun refresh() = updateAlbumData(false)
    open fun refreshEnhanceState() {}
    open fun onStateChanged(isOpen: Boolean, isTapped: Boolean) {}

    open fun saveState(bundle: Bundle) {
        bundle.putString(KEY_CAMERA_FILE, cameraFileName)
        bundle.putString(KEY_ALBUM, selectedAlbumId)
    }

    open fun restoreState(bundle: Bundle?) {
        bundle ?: return
        cameraFileName = bundle.getString(KEY_CAMERA_FILE)
        selectedAlbumId = bundle.getString(KEY_ALBUM)
    }

    open fun onSaveInstanceState(outState: Bundle) = saveState(outState)

    /**
     * A new permission state (0 full media access, 1 partial, 2 denied, 3 denied for good) is also
     * the list's page type (currentIndexData). With media access the albums are loaded again when
     * the state changed or [invalidate] is set; without it the list shows its permission row.
     */
    open fun onPermissionResultChanged(state: Int, invalidate: Boolean) {
        val changed = permissionStateLiveData.value != state
        permissionStateLiveData.value = state
        currentIndexData.value = state
        if (state == 0 || state == 1) {
            if (changed || invalidate) updateLoadingState(invalidate)
        } else {
            refreshPhotoList(true, false)
        }
    }

    /** Opens or closes the album list under the name bar. */
    fun toggleSelectState() {
        listOpen = !listOpen
        updateAlbumNameState(reset = false, showList = listOpen)
        onStateChanged(listOpen, true)
    }

    fun updateAlbumNameState(reset: Boolean, showList: Boolean) {
        if (reset) listOpen = false
        val name = albumData.albumName.ifEmpty { getCurrentAlbumName() }
        albumNameLiveData.value = AlbumNameState(name, showList, selectedAlbumId != null)
    }

    open fun updateLoadingState(loading: Boolean) {
        isLoading = loading
    }

    open fun updateLoading(forceUpdate: Boolean) = updateAlbumData(forceUpdate)

    /**
     * The albums were (re)loaded: the shown album (the one under albumKey, else the first, the
     * combined album) takes its photos from the album source and the page rebuilds its list.
     */
    open fun updateAlbumData(force: Boolean) {
        if (!shouldUpdateAlbum(force)) return
        viewModelScope.launch {
            val albums = withContext(Dispatchers.IO) { loadPhotoList() as? List<*> }.orEmpty().filterIsInstance<AlbumModel>()
            val album = albums.firstOrNull { it.name == albumData.albumKey } ?: albums.firstOrNull()
            if (album != null) {
                @Suppress("UNCHECKED_CAST")
                val photos = withContext(Dispatchers.IO) { getAlbumPhotos(album.name) as? List<MediaModelState> }
                albumData = albumData.copy(
                    albumKey = album.name,
                    albumName = if (album.isAllPhotoType) getDefaultAlbumName() else album.name,
                    photoList = photos,
                )
            }
            refreshPhotoList(force, false)
        }
    }

    fun refreshAlbums(force: Boolean) = updateAlbumData(force)

    /** A new photo was saved outside the list: the list reloads, waiting for it to appear. */
    fun startWaitForceFetch() {
        isWaitingForceFetch = true
        updateAlbumData(true)
    }

    /** Reloads a list whose last read failed or was waiting for a permission grant. */
    fun scheduleRefresh() {
        isPendingFetch = false
        updateAlbumData(true)
    }

    open fun refreshPhotoList(reset: Boolean, notify: Boolean) {}

    open fun getAlbumData2(): AlbumData = albumData

    open fun getItemUiState(state: MediaModelState): PhotoUiModel? = null
    open suspend fun loadPhotoList(): Any = getPhotoList()
    open fun onAlbumNameUpdated(albumName: String) {
        albumData = albumData.copy(albumName = albumName)
        updateAlbumNameState(reset = false, showList = listOpen)
    }

    open fun getAlbumPhotos(dir: String?): List<Any>? = null
    open fun getPhotoList(): ArrayList<AlbumModel> = arrayListOf()
    open fun getDefaultAlbumName(): String = ""
    open fun getAllPhotoAlbumName(): String = getDefaultAlbumName()
    open fun getCurrentAlbumName(): String = getDefaultAlbumName()
    open fun getMediaUri(): Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    open fun hasStoragePermission(): Boolean = permissionStateLiveData.value.let { it == 0 || it == 1 }
    open fun shouldUpdateAlbum(force: Boolean): Boolean = true
    open fun isCameraEnabled(): Boolean = true
    open fun onAlbumsLoaded(resultMap: Map<String, List<MediaModelState>>) {}
    open fun onLoadFinished() = updateLoadingState(false)

    companion object {
        private const val KEY_CAMERA_FILE = "bsp_cfn"
        private const val KEY_ALBUM = "bsp_alb"
    }
}
