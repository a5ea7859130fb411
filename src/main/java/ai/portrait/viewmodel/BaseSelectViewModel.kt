/*
 * Supplies the album side of a photo picker: it builds the album list from the album repositories,
 * tracks the shown album in albumData, remembers the last chosen album name, and runs a
 * face-detection loop while the repo loads. The view model registers as a listener on the repo in
 * initialize and must unregister in releaseResources. Repo callbacks such as setLoading and
 * onFaceDetectFinished lead to updateLoading and updateAlbumData. Those rebuild the album list on
 * the IO dispatcher and then refresh the photo list.
 */
package ai.portrait.viewmodel

import ai.photo.enhancer.photoclear.R

import album.AlbumRepo
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.AppContext
import app.avatar.repo.AlbumOperateRepo
import app.device.PermissionUtils
import app.device.PreferenceKeys
import listener.AlbumListener
import app.media.model.AlbumModel
import app.media.model.MediaModel
import app.media.model.MediaModelState
import app.photo.PhotoUiModel
import app.prefs.PhotoPrefRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtil
import log.Logger

abstract class BaseSelectViewModel() : BaseSelectPhotoViewModel(), AlbumListener {
  /**
   * Null when no app context exists at construction; every use below then falls back to an empty
   * list, false or an empty name.
   */
  val manager = AppContext.context?.let { AlbumOperateRepo.getInstance(it) }

  /**
   * The running face-detection loop; updateLoading starts a new loop only while this is not
   * active, so normally one runs at a time.
   */
  var loadJob: Job? = null

  /** The album list (with the index of the album shown), as the album pickers observe it. */
  val photoListLiveData = MutableLiveData<Pair<Int, ArrayList<AlbumModel>>>()

  /** Whether the album list can be used: false while the albums are loading. */
  val isEnableLiveData = MutableLiveData<Boolean>()

  /** Shows [album]: its photos become the list, and its name is remembered and shown. */
  fun changeAlbum(album: AlbumModel) {
    // The all-photos album is shown under the default name, while albumKey keeps the album's own
    // name, which getAlbumPhotos is queried with.
    val name = if (album.isAllPhotoType) getDefaultAlbumName() else album.name
    albumData = albumData.copy(albumKey = album.name, albumName = name, photoList = getAlbumPhotos(album.name))
    onAlbumNameUpdated(name)
    updateAlbumNameState(reset = true, showList = false)
    refreshPhotoList(true, true)
  }

  override suspend fun loadPhotoList(): Any {
    return withContext(Dispatchers.IO){
      this@BaseSelectViewModel.obtainAlbumListCoroutine()
    }
  }

  override fun releaseResources() {
    // Pairs with the registration in initialize; without it the repo keeps this view model in its
    // listeners and keeps calling it.
    manager?.apply { listeners.remove(this@BaseSelectViewModel) }
  }

  override fun onAlbumNameUpdated(albumName: String) {
    val ctx = AppContext.context ?: return
    val pref = PhotoPrefRepository.getInstance(ctx)
    // The default name depends on partial media access. Choosing it clears both lastOrigin and the
    // stored key, so getCurrentAlbumName later falls back to whichever default then applies. Any
    // other name is kept in both places.
    val isDefaultAlbum = AlbumOperateRepo.getInstance(pref.appContext).run {
      if (PermissionUtils.hasPartialMediaAccess(context)) defaultName
      else defaultName2
    } == albumName
    if (isDefaultAlbum) {
      pref.lastOrigin = null
      PreferenceKeys.getInstance(pref.appContext).removeSafe("ps_lsan")
    } else {
      pref.lastOrigin = albumName
      PreferenceKeys.getInstance(pref.appContext)
        .putString("ps_lsan", albumName)
    }
  }

  override fun refresh() {
    updateAlbumData(false)
  }

  /** The albums were (re)loaded: AlbumPhotoListUpdater picks the shown album and publishes the album list. */
  override fun updateAlbumData(force: Boolean) {
    if (!shouldUpdateAlbum(force)) return
    // The list is rebuilt off the main thread first; refreshPhotoList runs only after that
    // finishes.
    viewModelScope.launch {
      withContext(Dispatchers.IO) { AlbumPhotoListUpdater(this@BaseSelectViewModel, obtainAlbumListCoroutine(), albumData).update() }
      refreshPhotoList(force, false)
    }
  }

  /** The face-detection wait failed or was cancelled ([reason]): the detect loop is stopped. */
  fun onCancel(reason: String) {
    Logger.logWithTag("album", reason)
    // Nulled as well as cancelled, so that updateLoading can start a fresh loop.
    loadJob?.cancel()
    loadJob = null
  }

  /** The repo finished loading the albums (false): the face-photo list starts filling. */
  override fun setLoading(loading: Boolean) {
    // The album list is disabled for as long as loading is true.
    isEnableLiveData.postValue(!loading)
    updateLoading(loading)
  }

  /** Face detection over the albums is done: the shown album is refreshed. */
  override fun onFaceDetectFinished() = updateAlbumData(false)

  override fun updateLoading(forceUpdate: Boolean) {
    // True cancels the loop. False starts one, unless the repo's loadState is 4 or a loop is
    // already active. Either way, updateAlbumData follows with the same flag.
    if (forceUpdate) loadJob?.cancel()
    else {
      AppContext.context?.let {
        AlbumOperateRepo.getInstance(it).takeIf { p ->
          p.loadState.get() != 4 && (loadJob?.isActive != true)
        }?.apply {
          loadJob = viewModelScope.launch(Dispatchers.Main) {
            faceDetectLoop(this@apply, allAlbumKey, this@BaseSelectViewModel)
          }.apply {
            invokeOnCompletion {
              // The identity check keeps an older job's completion from clearing a newer job.
              if (loadJob === this) loadJob = null
            }
          }
        }
      }
    }
    updateAlbumData(forceUpdate)
  }

  override fun shouldUpdateAlbum(onCancel: Boolean): Boolean {
    return manager?.run {
      // Unforced updates always pass; forced ones pass only while the repo's album is the
      // all-albums key.
      !onCancel || getAlbumData2().albumKey == allAlbumKey
    } ?: false
  }

  override fun getItemUiState(state: MediaModelState): PhotoUiModel {
    return PhotoUiModel(state.model.mediaId, state, 3)
  }

  /** The photos as list items, in order. */
  fun toUiModelList(list: List<MediaModelState>): List<PhotoUiModel> = list.map { getItemUiState(it) }

  /** The same mapping, under the name the album list uses. */
  fun mapToUiModels(list: List<MediaModelState>): List<PhotoUiModel> = toUiModelList(list)

  override fun getPhotoList(): ArrayList<AlbumModel> {
    return ArrayList<AlbumModel>().apply result@{
      manager?.apply {
        // first combine albums
        val albumRepo = AlbumRepo.getInstance(context)
        try {
          // Photos are grouped by album name; photos with a null name share the "" entry.
          val fileAlbums = HashMap<String?, AlbumModel>()
          val allPhotos = ArrayList(albumRepo.albumsById.values)
          allPhotos.firstOrNull()?.let { first ->
            val totalAlbum = AlbumModel("", first, allPhotos.size, true)
            // An existing album gains a count, and its cover becomes the photo with the lower
            // position. The first photo of a name creates the album with count 1. Example:
            // positions 5, 2 and 7 give count 3 and cover 2. The total album's cover is chosen the
            // same way.
            allPhotos.forEach { item ->
              fileAlbums[item.model.albumName ?: ""]?.apply {
                coverPhotoModel.takeIf {
                  item.position < it.position
                }?.run {
                  coverPhotoModel = item
                }
                photoCount += 1
              } ?: AlbumModel(item.model.albumName ?: "", item, 1, false)
                  .apply { fileAlbums[item.model.albumName ?: ""] = this }
              totalAlbum.coverPhotoModel.takeIf {
                item.position < it.position
              }?.run {
                totalAlbum.coverPhotoModel = item
              }
            }
            // The total album comes first, followed by the per-name albums in HashMap order.
            this@result.add(0, totalAlbum)
            this@result.addAll(fileAlbums.values)
          }
        } catch (t: Throwable) {
          // A failure here leaves the list empty, so the card album below is not added either.
          LogUtil.logError("argaml", t)
        }
        val card = albumCardModel
        var selectedAlbum: AlbumModel? = null
        if (AlbumOperateRepo.isFeatureEnabled()) {
          // A non-empty card gives an album with its last item as cover and its size as count. An
          // empty card on a ready repo gives a placeholder with count 0; otherwise nothing is
          // added.
          selectedAlbum = card.takeIf { i ->
            i.isNotEmpty()
          }?.run {
            AlbumModel(allAlbumKey, last(), size, false)
          } ?: if (ready) {
            AlbumModel(
                allAlbumKey,
                MediaModelState(0, true, MediaModel(type = 0, mediaId = 0L)),
                0,
                false)
          } else null
        }
        // Inserted right after the total album, and only when the list is not empty.
        selectedAlbum?.takeIf { this@result.size > 0 }?.apply {
          this@result.add(1, this)
        }
      }
    }
  }

  override fun getDefaultAlbumName(): String {
    return manager?.run {
      if (PermissionUtils.hasPartialMediaAccess(context)) defaultName
      else defaultName2
    } ?: ""
  }

  override fun getAllPhotoAlbumName(): String {
    return AppContext.context?.run {
      if (PermissionUtils.hasMediaAccess(this)) {
        // Partial media access names the album all photos; full access and no access both name it
        // recents.
        if (PermissionUtils.hasPartialMediaAccess(this)) {
          getString(R.string.album_name_all_photos)
        } else {
          getString(R.string.album_name_recents)
        }
      } else resources.getString(R.string.album_name_recents)
    } ?: ""
  }

  override fun getAlbumPhotos(dir: String?): MutableList<MediaModelState>? {
    // Without a repo, an empty list is returned.
    return if (manager != null) manager.getAlbumItems(dir) else ArrayList()
  }

  override fun getCurrentAlbumName(): String {
    return manager?.let {
      if (AlbumOperateRepo.isFeatureEnabled()) {
        val ctx = AppContext.context ?: return ""
        PhotoPrefRepository.getInstance(ctx).run {
          val albumManager = AlbumOperateRepo.getInstance(appContext)
          val default = if (PermissionUtils.hasPartialMediaAccess(albumManager.context)) albumManager.defaultName
          else albumManager.defaultName2
          // Read from preferences once; later calls reuse the in-memory value until
          // onAlbumNameUpdated changes it.
          if (lastOrigin == null) {
            lastOrigin = PreferenceKeys.getInstance(appContext)
                .getString("ps_lsan", default)
          }
          lastOrigin ?: default
        } ?: ""
      } else getDefaultAlbumName()
    } ?: ""
  }

  override fun initialize() {
    super.initialize()
    manager?.apply {
      // The contains check stops double registration. A repo already at loadState 2 or above gets
      // updateLoading(false) at once instead of waiting for a callback.
      if (!listeners.contains(this@BaseSelectViewModel)) {
        listeners.add(this@BaseSelectViewModel)
        if (loadState.get() >= 2) {
          updateLoading(false)
        }
      }
    }
  }

  override fun hasStoragePermission(): Boolean {
    return manager?.run {
      // True only for the all-albums key with loadState other than 4; without a repo, false.
      getAlbumData2().albumKey == allAlbumKey && loadState.get() != 4
    } ?: false
  }

  override fun updateLoadingState(onCancel: Boolean) {
    AppContext.context?.apply {
      AlbumOperateRepo.getInstance(this).reset(onCancel)
    }
  }

  override fun getMediaUri(): Uri {
    return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
  }

  companion object {
    const val ZERO = 0
  }
}
