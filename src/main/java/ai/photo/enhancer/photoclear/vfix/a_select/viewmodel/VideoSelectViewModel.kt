package ai.photo.enhancer.photoclear.vfix.a_select.viewmodel

import ai.photo.enhancer.photoclear.R
import ai.portrait.viewmodel.BaseSelectViewModel
import album.AlbumStore
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import app.media.model.AlbumModel
import app.media.model.MediaModelState
import app.photo.PhotoUiModel
import base.AppContext
import ai.photo.enhancer.photoclear.vfix.b_video_detail.VideoSelectDetailActivity

/**
 * State of the single-select video picker (app.adapter.VideoSelectFragment). The videos come from
 * [AlbumStore], grouped by album name; its null key holds every video (the "all videos" album).
 */
class VideoSelectViewModel : BaseSelectViewModel() {

    /** The videos of the album shown, as rows of the video grid. */
    val albumLiveData = MutableLiveData<List<PhotoUiModel>>()

    /** Posted when rows of the grid need drawing again (e.g. after a selection change). */
    val updateLiveData = MutableLiveData<Unit>()

    /** A tap on the album name bar (CreditsCallback kind 5). */
    val clickEvent = kotlinx.coroutines.channels.Channel<Unit>(kotlinx.coroutines.channels.Channel.CONFLATED)

    /** Refreshes the picker whenever a video scan of the store ends. */
    private val storeListener = object : AlbumStore.AlbumListener {
        override fun onAlbumsLoaded(resultMap: Map<String, List<MediaModelState>>) {
            refreshPhotoList(false, true)
        }

        override fun onLoadFinished() {
            isEnableLiveData.postValue(true)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun videoAlbums(): Map<String?, List<MediaModelState>>? =
        AlbumStore.albumsByName as Map<String?, List<MediaModelState>>?

    override fun initialize() {
        super.initialize()
        if (!AlbumStore.listeners.contains(storeListener)) {
            AlbumStore.listeners.add(storeListener)
        }
        if (videoAlbums() == null) {
            // No scan has ended yet: the store scans the videos now and calls back when done.
            isEnableLiveData.value = false
            AlbumStore.context = AppContext.context
            AlbumStore.mainHandler.sendEmptyMessage(1)
        } else {
            refreshPhotoList(true, false)
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        AlbumStore.listeners.remove(storeListener)
    }

    override fun onCleared() {
        AlbumStore.listeners.remove(storeListener)
        super.onCleared()
    }

    override fun getMediaUri(): Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

    override fun getDefaultAlbumName(): String =
        AppContext.context?.getString(R.string.album_all_video) ?: ""

    override fun getAllPhotoAlbumName(): String = getDefaultAlbumName()

    override fun getCurrentAlbumName(): String = albumData.albumName.ifEmpty { getDefaultAlbumName() }

    /** The videos of album [dir]; an empty or null name is the all-videos album. */
    override fun getAlbumPhotos(dir: String?): MutableList<MediaModelState>? =
        videoAlbums()?.get(dir?.takeIf { it.isNotEmpty() })?.toMutableList()

    /** The all-videos album first, then one album per name, each with its first video as cover. */
    override fun getPhotoList(): ArrayList<AlbumModel> {
        val result = ArrayList<AlbumModel>()
        val albums = videoAlbums() ?: return result
        albums[null]?.let { all ->
            all.firstOrNull()?.let { result.add(AlbumModel("", it, all.size, true)) }
        }
        albums.forEach { (name, videos) ->
            if (name != null) {
                videos.firstOrNull()?.let { result.add(AlbumModel(name, it, videos.size, false)) }
            }
        }
        return result
    }

    /**
     * A video is a processed-row item (type 15) that shows its length, as the first commit's video
     * album (album2.AlbumViewModel) builds it: the row picks the clip, its icon opens the detail.
     */
    override fun getItemUiState(state: MediaModelState): PhotoUiModel =
        PhotoUiModel(state.model.mediaId, state, 15, markContent = VideoSelectDetailActivity.formatTime(state.model.duration))

    /** Publishes the album list (with the shown album's index) and the shown album's videos. */
    override fun refreshPhotoList(reset: Boolean, notify: Boolean) {
        val albums = getPhotoList()
        val key = albumData.albumKey
        val videos = getAlbumPhotos(key) ?: emptyList()
        albumData = albumData.copy(photoList = videos)
        photoListLiveData.postValue(Pair(albums.indexOfFirst { it.name == key }.coerceAtLeast(0), albums))
        albumLiveData.postValue(videos.map { getItemUiState(it) })
        if (notify) updateLiveData.postValue(Unit)
    }
}
