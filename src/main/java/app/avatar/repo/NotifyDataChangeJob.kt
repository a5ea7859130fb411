package app.avatar.repo

import android.content.ContextWrapper
import base.AppContext
import app.media2.ImageLoader
import app.model.StencilModel
import app.prefs.PhotoPrefRepository
import app.stencil.StencilTagModel
import com.bumptech.glide.Priority
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remove existing stencil IDs from map, prefetch up to 4 images and,
 * if [notify] is set, update `blockData` and the reload flag on the main thread.
 */
internal suspend fun notifyDataChange(
    map: LinkedHashMap<StencilTagModel, MutableList<StencilModel>>,
    context: ContextWrapper,
    notify: Boolean,
) {
    // --- Filter out already-loaded stencil IDs ---
    val blockIdList = AvatarDataStore(context).styleDataSource.dao?.getAll()
        ?.map { it.blockId } ?: emptyList()

    val idMap = LinkedHashMap<String, MutableList<String>>()
    for (v in blockIdList) {
        idMap.getOrPut(v) { ArrayList() }.add(v)
    }

    val mapIterator = map.entries.iterator()
    val delList = ArrayList<StencilTagModel>()
    while (mapIterator.hasNext()) {
        val next = mapIterator.next()
        val stencilList = next.value
        val stencilIterator = stencilList.iterator()

        while (stencilIterator.hasNext()) {
            val stencilModel = stencilIterator.next()
            if (idMap.containsKey(stencilModel.stencilId)) {
                stencilIterator.remove()
            }
        }

        if (stencilList.isEmpty()) {
            delList.add(next.key)
        }
    }

    for (key in delList) {
        map.remove(key)
    }

    // --- Prefetch up to 4 images ---
    val img = Ref.IntRef()
    val ready = Ref.BooleanRef().apply { element = true }

    val imgList = ArrayList<String>()
    var preloadCount = 0

    val keysList = if (StencilDataRepo.isOverlayEnabled()) {
        map.keys.toList()
    } else {
        val sessionStartTime = PhotoPrefRepository.getInstance(context).getSessionStartTime()
        val processedKeys = ArrayList(map.keys)
        StencilDataRepo.moveForYouFirst(processedKeys, sessionStartTime)
        processedKeys
    }

    var stopPreloading = false

    for (key in keysList) {
        if (stopPreloading) {
            break
        }
        val modelList = map[key] ?: continue
        for (model in modelList) {
            if (preloadCount < 4) {
                imgList.add(model.resourcePath)
                preloadCount++
            } else {
                stopPreloading = true
                break
            }
        }
    }

    for (value in imgList) {
        val applicationContext = AppContext.instance ?: continue
        ImageLoader.loadImage(
            applicationContext, value,
            Priority.HIGH, null,
            ProcessData(ready, img, imgList)
        )
        img.element++
    }

    // --- Update blockData ---
    if (notify) {
        withContext(Dispatchers.Main) {
            StencilDataRepo.blockData.setValue(map)
            StencilDataRepo.reloadPending = true
        }
    }
}
