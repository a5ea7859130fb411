/*
 * Fetches the remote "home_guide_config" JSON object, parses guides for the app's current
 * language, and posts them to HomeGuideConfigHolder.configLiveData, using an empty list if
 * anything fails. When the cache manager's version values differ, it stores the new one and
 * preloads each guide's WebP URL with Glide; no cache directory is deleted here.
 */
package app.avatar.repo

import android.app.Application
import com.bumptech.glide.Glide
import app.config2.RemoteHostDataProvider
import app.model2.HomeGuideListModel
import config.decoder.GuideParser
import imagecache.CoverRequestOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.locale.LocaleUtils
import log.LogUtil
import org.json.JSONObject
import app.device.LanguageUtils

class HomeGuideConfigNotifier(
    private val application: Application,
    private val configStore: RemoteHostDataProvider,
) {
    suspend fun notifyDataOnReady() {
        val e = runCatching {
            val configJson = configStore.getRemoteConfigString(application, "home_guide_config")
            // Parsing depends on the app language read at call time, so the same config string can
            // yield different guides for different languages.
            GuideParser
            .parse(
                LocaleUtils.languageCode(LanguageUtils.getAppLanguage(application)),
                JSONObject(configJson))
        }

        e.exceptionOrNull()?.let {
            it.printStackTrace()
            LogUtil.logError("avcjd", it)
        }
        val guideData = e.getOrNull() ?: HomeGuideListModel(emptyList())

        withContext(Dispatchers.Main) {
            val cacheManager = HomeGuideConfigHolder.cacheManagerLazy.value
            val svn = cacheManager.getSvn(application)
            val ssv = cacheManager.getSsv(application)
            // Config version changed: preload the new guide images
            if (svn != ssv) {
                cacheManager.setSsv(application, svn)
                val gifUrl = guideData.guideList
                for (item in gifUrl) {
                    Glide.with(application)
                        .load(item.buildWebpUrl())
                        .diskCacheStrategy(CoverRequestOptions.DEFAULT)
                        .preload()
                }
            }
            HomeGuideConfigHolder.configLiveData.postValue(guideData)
            // Release happens on the main dispatcher after posting, and is skipped if preloading
            // or posting throws.
            configStore.releaseHostConfig()
        }
    }
}
