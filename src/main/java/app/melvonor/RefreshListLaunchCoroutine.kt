/*
 * Rebuilds the photo grid as a suspend function taking a scope. On the IO dispatcher it wraps
 * every MediaModelState into a PhotoUiModel and maps each id to its batch position. On first
 * install it also scans an album for files whose base names are listed in needsRefreshTasks. It
 * then appends the batch to targetList and switches to Main, where it stores the result data,
 * prunes and re-marks selected photos, selects matched processed tasks, restates pending items,
 * optionally appends a camera item and posts the list. targetList is shared by both phases and
 * mutated on each dispatcher.
 */
package app.melvonor

import android.util.ArrayMap
import base.AppContext
import app.avatar.repo.AlbumOperateRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import app.media.model.MediaModelState
import app.photo.PhotoUiModel
import java.io.File

class RefreshListLaunchCoroutine(
    val viewModel: MelvoNorViewModel,
    val originList: List<MediaModelState>,
    val firstInstall: Boolean,
    val needsRefreshTasks: Set<String>,
    val targetList: ArrayList<PhotoUiModel>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // Build list in background
            val uiModels = ArrayList<PhotoUiModel>()
            // ArrayMap is compact but its binary-search lookup slows with size, so it is used only
            // up to 2000 entries and HashMap above that.
            val indexMap: MutableMap<String, Int> =
                if (originList.size <= 2000) ArrayMap<String, Int>() else HashMap<String, Int>()

            // The stored index is the position within this batch, not within targetList; the
            // offset is added later. E.g. with 10 items already in targetList, batch index 3 sits
            // at targetList[13].
            for ((index, mediaModel) in originList.withIndex()) {
                // On cancellation the loop stops with a partial batch, and the isActive check
                // before publishing then skips it entirely.
                if (!coroutineContext.isActive) {
                    break
                }
                // Add data (placeholder item)
                uiModels.add(PhotoUiModel(4503599627370516L, mediaModel, 13))
                // Index
                indexMap[mediaModel.model.id.toString()] = index
            }
            val listData = Pair(indexMap, uiModels)

            // Parse files from Take
            val processedTasksInAlbum: Map<String, MediaModelState>? = if (firstInstall) {
                if (needsRefreshTasks.isEmpty()) {
                    emptyMap()
                } else {
                    val context = AppContext.context
                    if (context == null) {
                        emptyMap()
                    } else {
                        val albumPhotos = ArrayMap<String, MediaModelState>()
                        for (mediaModel in AlbumOperateRepo.getInstance(context).getAlbumImages("AI Photo Enhancer Take")) {
                            // Once as many matches as requested names are found, the remaining
                            // album items are iterated but ignored.
                            if (albumPhotos.size < needsRefreshTasks.size) {
                                val path = mediaModel.model.path
                                // File name without folder and extension, cached per media id
                                var name = viewModel.fileNameCache[mediaModel.model.id]
                                if (name.isNullOrEmpty()) {
                                    // Example: "/x/Album/task7.jpg" yields "task7". A path lacking
                                    // a dot or a slash gets no name and nothing is cached, so it
                                    // is parsed again on the next refresh.
                                    val dotIndex = path.lastIndexOf(".")
                                    val slashIndex = path.lastIndexOf("/")
                                    if (dotIndex >= 0 && slashIndex >= 0) {
                                        name = path.substring(slashIndex + 1, dotIndex)
                                        viewModel.fileNameCache[mediaModel.model.id] = name
                                    }
                                }
                                // If two album files share a base name, the later one overwrites
                                // the earlier entry.
                                if (!name.isNullOrEmpty() && needsRefreshTasks.contains(name)) {
                                    albumPhotos[name] = mediaModel
                                }
                            }
                        }
                        albumPhotos
                    }
                }
            } else {
                null
            }

            if (isActive) {
                // Captured before addAll so it becomes the offset that turns batch positions in
                // dataMap into targetList indices.
                val beforeSize = targetList.size
                targetList.addAll(listData.second)
                withContext(Dispatchers.Main) {
                    val listResultData = MelvoNorViewModel.PhotoListResultData(listData.first, beforeSize)
                    val dataMap = listResultData.dataMap
                    viewModel.resultData = listResultData

                    viewModel.log("refreshMarkPhotos")

                    val selectedData = viewModel.selectedPhotosLiveData.d()
                    val pendingIds = viewModel.pendingIds
                    // Drop selected photos whose file is missing or still pending
                    if (selectedData != null) {
                        // Works on a copy, so removals do not alter the list held by
                        // selectedPhotosLiveData until removeInvalid is called.
                        val selectedPhotos = selectedData.toMutableList()
                        val iterator = selectedPhotos.iterator()
                        var removedFlag = false
                        while (iterator.hasNext()) {
                            val photo = iterator.next()
                            val path = photo.path
                            val existFlag = File(path).exists()
                            // A photo is kept only when its file exists and its id is not pending;
                            // every other photo is removed.
                            if (existFlag && !pendingIds.contains(photo.id)) {
                                continue
                            }
                            iterator.remove()
                            if (existFlag) {
                                viewModel.log("file not exit $path")
                            } else {
                                viewModel.log("file fail $path")
                            }
                            removedFlag = true
                        }
                        // removeInvalid is called only when at least one photo was dropped.
                        if (removedFlag) {
                            viewModel.removeInvalid(selectedPhotos)
                        }

                        // Receives the pruned list together with the batch map and offset used to
                        // locate items in targetList.
                        viewModel.markUpdatedIndices(selectedPhotos, dataMap, targetList, beforeSize)
                    }

                    if (!processedTasksInAlbum.isNullOrEmpty()) {
                        if (processedTasksInAlbum.isNotEmpty()) {
                            // Keys of processedTasksInAlbum are file base names, so each
                            // selectedIds entry is looked up by name; a match is added as a
                            // selected photo and removed from selectedIds so it is not added again
                            // on a later refresh.
                            val iterator = viewModel.selectedIds.iterator()
                            while (iterator.hasNext()) {
                                val id = iterator.next()
                                processedTasksInAlbum[id]?.let { mediaModelState ->
                                    viewModel.addSelectedPhoto(mediaModelState, targetList)
                                    iterator.remove()
                                }
                            }
                        }
                    }

                    if (pendingIds.isNotEmpty()) {
                        for (id in pendingIds) {
                            listResultData.dataMap[id]?.let {
                                // Converts the batch position to a targetList slot; getOrNull
                                // yields null when the slot is out of range, and the id comparison
                                // skips a slot holding a different model.
                                val index = it + listResultData.indexOffset
                                val uiModel = targetList.getOrNull(index)
                                uiModel?.model?.let { mediaModelState ->
                                    if (mediaModelState.model.id.toString() == id) {
                                        // The item is replaced by a copy rather than changed in
                                        // place, so the posted list holds a new object for that
                                        // slot.
                                        targetList[index] = uiModel.copy(
                                            state = 2
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // Appended after all data items, so the camera entry always comes last in the
                    // list.
                    if (viewModel.showCameraItem()) {
                        targetList.add(
                            PhotoUiModel(
                                4503599627370501L,
                                null,
                                4
                            )
                        )
                    }

                    // Posted only after every edit above, so observers receive the finished list
                    // at once.
                    viewModel.postDataList(targetList)

                    viewModel.log("show list uiState ")
                }
            }
        }
    }
}
