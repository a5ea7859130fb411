/*
 * Loads the editor template config as a JSON array from the remote provider and parses it for the
 * app language's code. It then switches to the main dispatcher to sync stored version values and
 * publish the model to BrareLorTemplateConfigDataRepo. Any read or parse failure is logged, and an
 * empty model is published instead.
 */
package app.avatar.repo

import android.app.Application
import app.config2.RemoteHostDataProvider
import app.device.LanguageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.locale.LocaleUtils
import log.LogUtil
import app.model2.BrareLorTemplateDecodeModel
import org.json.JSONArray
import parser.TemplateParser

class EditorTemplateLoader constructor(
    private val application: Application,
    private val provider: RemoteHostDataProvider,
) {

    suspend fun notifyDataOnReady() {
        // Falls back to an empty model when the config is missing or cannot be parsed
        val model = try {
            val json = provider.getRemoteConfigString(application, "ai_editor_templates")
            val language = LanguageUtils.getAppLanguage(application)
            TemplateParser.parse(LocaleUtils.languageCode(language), JSONArray(json))
        } catch (t: Throwable) {
            t.printStackTrace()
            LogUtil.logError("aetcjd", t)
            null
        } ?: BrareLorTemplateDecodeModel(emptyList())
        // The config store update, the post and onRequestFinished run together on Main, in this
        // order.
        withContext(Dispatchers.Main) {
            val repo = BrareLorTemplateConfigDataRepo
            val configStore = repo.configStoreLazy.value
            val newId = configStore.getSvn(application)
            val oldId = configStore.getSsv(application)
            // The stored Ssv value is overwritten with the current Svn value only when they
            // differ.
            if (newId != oldId) {
                configStore.setSsv(application, newId)
            }
            repo.templatesLiveData.postValue(model)
            // Called even when the fallback empty model was posted, so the provider is told the
            // request ended on every path.
            provider.onRequestFinished()
        }
    }
}
