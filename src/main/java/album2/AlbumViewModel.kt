package album2

import ai.photo.enhancer.photoclear.R

import ai.portrait.viewmodel.BaseSelectPhotoViewModel
import album.AlbumStore
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.util.ArrayList
import java.util.Locale
import app.album.ui.ListViewState
import app.photo.PhotoListState
import app.photo.PhotoUiModel
import app.media.model.AlbumModel
import app.media.model.MediaModelState
import app.device.PreferenceKeys
import app.prefs.PhotoPrefRepository
import base.AppContext
import util.MathUtils
import util.AppLogger
import kotlin.collections.Map

class AlbumViewModel : BaseSelectPhotoViewModel(), AlbumStore.AlbumListener, app.photo.page.PhotoListHost {
    val albumsLiveData = MutableLiveData<PhotoListState>()
    override val listState: MutableLiveData<PhotoListState> get() = albumsLiveData
    val loadingState = MutableLiveData<Boolean>()
    private val albumRepository = AlbumStore
    private val allVideoAlbumName by lazy { getDefaultAlbumName() }
    private val albumAdapter = object : ListViewState(
        3, 1,
        viewModelScope,
        ::refreshPhotoList,
        ::updateLoadingState
    ) {
        override fun hasPhotos(): Boolean = false
        override fun addHeader(dataList: ArrayList<PhotoUiModel>) {

        }

        override fun addSelectedItems(list: ArrayList<PhotoUiModel>) {

        }

        override fun isSelecting(): Boolean {
            return getAlbumData2().photos == null
        }


        override suspend fun loadPhotos(): List<MediaModelState>? {
            return getAlbumData2().photos?.toUiModelList()
        }

        override fun shouldShowFaceTip(): Boolean {
            return AppContext.context?.let { AppLogger.hasPermissions(it) } ?: false
        }
    }

    override fun refreshPhotoList(
        reset: Boolean, fromUser: Boolean
    ) {
        val num = (currentPosition.value ?: return)
        albumAdapter.refreshData(num, reset)
    }

    override fun releaseResources() {
        albumRepository.listeners.remove(this)
    }

    override fun onAlbumNameUpdated(albumName: String) {
        val instance = PhotoPrefRepository.getInstance(AppContext.context ?: return)
        if (allVideoAlbumName == albumName) {
            instance.lastAbLog = null
            PreferenceKeys.getInstance(instance.appContext).getPreferences()?.edit()?.remove("ps_lvsan")
                ?.commit()
        } else {
            instance.lastAbLog = albumName
            PreferenceKeys.getInstance(instance.appContext).putString("ps_lvsan", albumName)
        }
    }

    override fun onAlbumsLoaded(resultMap: Map<String, List<MediaModelState>>) {
        refreshAlbums(false)
    }

    override fun onLoadFinished() {
    }

    override fun shouldUpdateAlbum(force: Boolean): Boolean = true

    override fun getAlbumPhotos(str: String?): List<MediaModelState> {
        return albumRepository.getAlbumsByName()?.get(str?.ifEmpty {
            null
        }) ?: emptyList()
    }

    override fun getCurrentAlbumName(): String {
        val instance = PhotoPrefRepository.getInstance(AppContext.context ?: return "")
        val albumName = allVideoAlbumName
        if (instance.lastAbLog == null) {
            instance.lastAbLog = PreferenceKeys.getInstance(
                instance.appContext
            ).getString("ps_lvsan", albumName)
        }
        return instance.lastAbLog ?: albumName
    }

    override fun getItemUiState(state: MediaModelState): PhotoUiModel {
        val seconds = state.model.duration / 1000
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val seconds2 = seconds % 60
        return PhotoUiModel(
            state.model.mediaId,
            state,
            15,
            null,
            null,
            null,
            null,
            false,
            if (hours > 0) String.format(
                Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds2
            ) else String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds2)
        )
    }

    override fun getMediaUri(): Uri {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    override fun getDefaultAlbumName(): String {
        val context = AppContext.context ?: return ""
        MathUtils.setupLocale(context)
        return context.getString(R.string.lib_name_all_videos)
    }

    override fun getAllPhotoAlbumName(): String {
        return allVideoAlbumName
    }

    override fun initialize() {
        super.initialize()
        if (!albumRepository.listeners.contains(this)) albumRepository.listeners.add(this)
        albumRepository.getAlbumsByName()?.let {
            onAlbumsLoaded(it)
        }
    }

    override fun isCameraEnabled(): Boolean = false

    override fun updateLoadingState(loading: Boolean) {
        if (AlbumStore.context == null) {
            AlbumStore.context = AppContext.context
        }
        val handler: Handler = AlbumStore.mainHandler
        // Load right away, or reschedule the delayed notification while a load is pending
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessage(1)
        } else {
            if (handler.hasMessages(2)) {
                handler.removeMessages(2)
            }
            handler.sendEmptyMessageDelayed(
                2, 1000L
            )
        }
    }

    override fun getPhotoList(): ArrayList<AlbumModel> {
        val albumsByName = albumRepository.getAlbumsByName() ?: return arrayListOf()
        return arrayListOf<AlbumModel>().apply {
            albumsByName.forEach { (key, value) ->
                val cover = value.firstOrNull() ?: return@forEach
                if (key == null) {
                    add(AlbumModel("", cover, value.size, true))
                } else {
                    add(AlbumModel(key, cover, value.size, false))
                }
            }
        }
    }

}
