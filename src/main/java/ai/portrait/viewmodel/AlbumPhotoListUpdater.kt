package ai.portrait.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media.model.AlbumModel
import app.media.model.MediaModelState
import ai.portrait.viewmodel.BaseSelectViewModel as BaseSelectMediaViewModel
import log.Logger

/**
 * Given the available album list and the current selection snapshot, locates
 * the matching album index, fetches its photo list, publishes the resulting
 * `AlbumData` to `viewModel.albumData`, and emits an `(index, albums)` pair on
 * `viewModel.photoListLiveData`.
 */
open class AlbumPhotoListUpdater(
    private val viewModel: BaseSelectMediaViewModel,
    private val albums: List<AlbumModel>,
    private val selection: BaseSelectPhotoViewModel.AlbumData,
) {
    /**
     * First looks for an album matching (allPhotoType && selection.allPhotoType)
     * || albumName == name. Without a match, looks for the album whose first
     * photo id equals the selection's first photo id; if none matches, falls
     * back to the first album and the first album's photo list. Then publishes
     * AlbumData on the main thread and emits the pair onto photoListLiveData.
     */
    open suspend fun update() {
        var albumIndex = albums.indexOfFirst { albumModel ->
            (albumModel.isAllPhotoType && selection.allPhotoType) ||
                selection.albumName == albumModel.name
        }

        var album: AlbumModel? = null
        var mPhotoList: List<MediaModelState>? = null

        // The name and all-photos match failed, so fall back to matching by the first photo id.
        if (albumIndex == -1) {
            var lastAlbum: List<MediaModelState>? = null
            for ((index, albumModel) in albums.withIndex()) {
                val photoList = viewModel.getAlbumPhotos(albumModel.name).orEmpty()
                val photoId = photoList.firstOrNull()?.model?.mediaId
                // Keeps the first album's photos, fetched in the first pass, for the fallback
                // below.
                if (lastAlbum == null) {
                    lastAlbum = photoList
                }
                // If the selection has no photos and an album is empty, both ids are null and
                // count as a match.
                if (
                    photoId ==
                    selection.photoList?.getOrNull(0)?.model?.mediaId
                ) {
                    mPhotoList = photoList
                    albumIndex = index
                    album = albumModel
                    break
                }
            }
            // No id match: the index becomes 0 even when albums is empty, and album stays null
            // then.
            if (album == null) {
                album = albums.firstOrNull()
                albumIndex = 0
                mPhotoList = lastAlbum
            }
        } else {
            album = albums[albumIndex]
            mPhotoList = viewModel.getAlbumPhotos(albums[albumIndex].name)
        }

        // Both LiveData value writes and the albumData change must happen on the main thread.
        withContext(Dispatchers.Main) {
            // Only an empty albums list leaves album null, which publishes an all-photos entry
            // with no album.
            val albumData = if (album == null) {
                selection.copy(
                    albumKey = "",
                    albumName = viewModel.getDefaultAlbumName(),
                    photoList = mPhotoList ?: emptyList(),
                )
            } else {
                selection.copy(
                    albumKey = album.name,
                    albumName = if (album.isAllPhotoType) {
                        viewModel.getDefaultAlbumName()
                    } else {
                        album.name
                    },
                    photoList = mPhotoList ?: emptyList(),
                )
            }
            viewModel.albumData = albumData
            // The index is published with the full list, so 0 is sent even when the list is empty.
            viewModel.photoListLiveData.value = Pair(albumIndex, ArrayList(albums))
            Logger.logWithTag("album", "updateAlbumName $albumIndex ${albums.size}")
        }
    }
}
