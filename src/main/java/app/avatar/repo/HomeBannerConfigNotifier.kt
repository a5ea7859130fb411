/*
 * Fetches the remote "home_banner_config" string, parses it as a JSON array into banners, and
 * posts the result to HomeBannerConfigHolder.configLiveData, falling back to an empty list on any
 * failure. When the cache manager's two version values differ, it records the new one, deletes the
 * banner video cache directory and preloads every cover with Glide.
 */
package app.avatar.repo

import android.app.Application
import com.bumptech.glide.Glide
import app.config2.RemoteHostDataProvider
import app.model2.HomeBannerListModel
import config.decoder.JsonHelpers
import imagecache.CoverRequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogUtil
import org.json.JSONArray
import java.io.File

class HomeBannerConfigNotifier(
    private val application: Application,
    private val configStore: RemoteHostDataProvider,
) {
    suspend fun notifyDataOnReady() {
        // Catches failures from the fetch, the JSONArray constructor and parsing alike, so bad
        // config yields the empty fallback below instead of throwing out of this suspend call.
        val e = runCatching {
            val configJson = configStore.getRemoteConfigString(application, "home_banner_config")
            val jsonArray = JSONArray(configJson)
            JsonHelpers.parseBanners(jsonArray)
        }
        e.exceptionOrNull()?.let {
            it.printStackTrace()
            LogUtil.logError("avcjd", it)
        }
        val bannerData = e.getOrNull() ?: HomeBannerListModel(emptyList())

        withContext(Dispatchers.Main) {
            val cacheManager = HomeBannerConfigHolder.cacheManagerLazy.value
            val svn = cacheManager.getSvn(application)
            val ssv = cacheManager.getSsv(application)
            // Config version changed: drop the old video cache and preload the new covers
            if (svn != ssv) {
                cacheManager.setSsv(application, svn)
                val videoCacheDir = File(application.cacheDir, "banner_video_cache")
                if (videoCacheDir.exists()) videoCacheDir.deleteRecursively()
                val gifUrl = bannerData.bannerList
                // Runs after setSsv, so with the empty fallback the new version is still recorded
                // while nothing is preloaded.
                for (item in gifUrl) {
                    Glide.with(application)
                        .load(item.coverUrl)
                        .diskCacheStrategy(CoverRequestOptions.DEFAULT)
                        .preload()
                }
            }
            HomeBannerConfigHolder.configLiveData.postValue(bannerData)
            // Release happens only after posting, and is skipped if clearing the cache, preloading
            // or posting throws.
            configStore.releaseHostConfig()
        }
    }
}
