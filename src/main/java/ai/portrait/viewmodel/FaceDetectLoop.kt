/*
 * Polls an album loader every two seconds until its load state reaches 4 or the scope is
 * cancelled, and pushes changed photo lists into the view model. Each pass compares the collected
 * list size with the previous pass and touches main-thread state only when the size changed.
 */
package ai.portrait.viewmodel

import app.avatar.repo.AlbumOperateRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.faceDetectLoop(
    loader: AlbumOperateRepo,
    albumName: String,
    onResult: BaseSelectViewModel
) {
    var lastSize: Int? = null
    while (isActive) {
        // stop waiting once the load state reaches 4
        if (loader.loadState.get() == 4) {
            break
        }
        withContext(Dispatchers.IO) {
            // The first pass compares against the photos already in albumData. For example, 10
            // shown and 12 collected triggers an update, and the next pass then compares against
            // 12.
            val r = lastSize ?: (onResult.albumData.photoList?.size ?: 0)
            val list = loader.collectModelsToLoad()
            val current = list.size
            lastSize = current
            if (r != current) {
                withContext(Dispatchers.Main) {
                    // The open album gets its data replaced, while any other album only has its
                    // entry in the list updated.
                    if (albumName == onResult.albumData.albumName) {
                        val currentAlbumData = onResult.albumData
                        onResult.albumData = currentAlbumData.copy(photoList = list)
                        onResult.updateAlbumNameState(reset = false, showList = false)
                    } else {
                        val albumsPair = onResult.photoListLiveData.value
                        if (albumsPair != null) {
                            val albums = albumsPair.second
                            val index = albums.indexOfFirst { it.name == albumName }
                            if (index >= 0) {
                                val album = albums[index]
                                // An empty list keeps the old cover, and reassigning the same pair
                                // lets observers see the in-place change.
                                albums[index] = album.copy(
                                    coverPhotoModel = list.getOrNull(0) ?: album.coverPhotoModel,
                                    photoCount = list.size)
                                onResult.photoListLiveData.value = albumsPair
                            }
                        }
                    }
                }
            }
            // The delay runs inside the IO context, so the stop condition is checked again only
            // after it ends.
            delay(2000)
        }
    }
}
