/*
 * Turns pulled remote config into a StyleConfigBundle and publishes it. run decodes with
 * FilterConfigData's decoder on the calling dispatcher. Then, on the main thread, the nested job
 * clears image and video caches when the resource version changed, sets FilterConfigData.liveData
 * and preloads one cover image.
 */
package app.avatar.repo

import android.app.Application
import base.AppContext
import app.enhancer.data.AppDataHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import app.config2.RemoteDataProvider
import app.model2.StyleConfigBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.media2.ImageLoader
import java.io.File

class NotifyDataOnReadyJob(private val application: Application, private val config: RemoteDataProvider) {

    suspend fun run(){
        val decoder = FilterConfigData.decoder
        // A missing decoder or a null decode result yields an empty bundle, so observers still
        // receive a value.
        val filterStyleBundle = decoder?.decodeFromString(application, config) ?: StyleConfigBundle(
            emptyMap(),
            emptyMap(),
            emptyList<Any>(),
            emptyList<Any>(),
            emptyList<Any>(),
            null,
            null,
            null
        )

        withContext(Dispatchers.Main){
            val clearCacheJob = ClearCacheJob(application, filterStyleBundle)
            clearCacheJob.run()
        }

    }


    private class ClearCacheJob(
        private val application: Application,
        private val bundle: StyleConfigBundle
    ){

        suspend fun run(){

            val versionStore = FilterConfigData.versionStore.value
            val latestVersion = versionStore.getLatestVersion(application)

            if (latestVersion != versionStore.getSavedVersion(application)) {
                //清空缓存
                AppDataHolder.stylePool.clear()
                // Memory clearing stays on the main thread; the file deletion below moves to IO.
                Glide.get(application).clearMemory()
                withContext(Dispatchers.IO) {
                val cacheDir = Glide.getPhotoCacheDir(application)
                val imageCache = cacheDir ?: File(application.cacheDir, "image_manager_disk_cache")
                if (imageCache.exists()) {
                    // Files are deleted before the directory, since File.delete only removes an
                    // empty directory.
                    if (null != imageCache.listFiles() && imageCache.listFiles()!!.isNotEmpty()) {
                        for (f in imageCache.listFiles()!!) {
                            f.delete()
                        }
                    }
                    imageCache.delete()
                }
                // The new version is saved only in this branch, so caches are cleared once per
                // version change.
                versionStore.saveVersion(application, latestVersion)

                val videoDir = File(application.cacheDir, "banner_video_cache")
                if (videoDir.exists()) {
                    videoDir.deleteRecursively()
                }
                }
            }


            FilterConfigData.liveData.value = bundle

            // Only this one cover is preloaded, at high priority; with no application context the
            // method returns and the load is skipped.
            val fixStencilData = bundle.coverPool["Style/5-1"]
            fixStencilData?.also { it ->
                ImageLoader.loadImage(
                    AppContext.context ?: return,
                    it.coverPath,
                    Priority.HIGH,
                    null
                ) { _, _ -> }
            }
        }



    }
}
