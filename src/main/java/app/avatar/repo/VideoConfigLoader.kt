/*
 * Loads the video config as a JSON object from the remote provider and decodes it for the app
 * language's code. On the main dispatcher it syncs the stored version values, posts the result to
 * AiVideoConfigDataRepo and then tells the provider the request finished. Missing or malformed
 * config is logged and replaced with an empty video list.
 */
package app.avatar.repo

import android.app.Application
import app.config2.RemoteHostDataProvider
import decoder.VideoConfigDecoder
import app.device.LanguageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.locale.LocaleUtils
import log.LogUtil
import app.model2.VideoListModel
import org.json.JSONObject

class VideoConfigLoader(
    private val application: Application,
    private val provider: RemoteHostDataProvider
) {

    suspend fun notifyDataOnReady() {
        // Falls back to an empty model when the config is missing or cannot be parsed
        val model = try {
            val json = provider.getRemoteConfigString(application, "ai_video_config")
            val language = LanguageUtils.getAppLanguage(application)
            // The root is a JSONObject here; a non-object payload throws into the catch below.
            VideoConfigDecoder.decode(LocaleUtils.languageCode(language), JSONObject(json))
        } catch (t: Throwable) {
            t.printStackTrace()
            LogUtil.logError("avcjd", t)
            null
        } ?: VideoListModel(emptyList())
        val dispatcherMain = Dispatchers.Main
        // Binds the main dispatcher and runs the whole publish step inside withContext on it.
        dispatcherMain.let {
            withContext(it) {
                val repo = AiVideoConfigDataRepo
                val configStore = repo.configStoreLazy.value
                val newId = configStore.getSvn(application)
                val oldId = configStore.getSsv(application)
                // The stored Ssv value is updated to Svn only on mismatch, before the model is
                // posted.
                if (newId != oldId) {
                    configStore.setSsv(application, newId)
                }
                repo.videoConfigLiveData.postValue(model)
                // Reached after the fallback model as well, so the provider is notified whether or
                // not decoding succeeded.
                provider.onRequestFinished()
            }
        }
    }
}
