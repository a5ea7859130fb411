package app.avatar.repo

import android.app.Application
import app.config2.RemoteHostDataProvider
import app.crypto.CipherStrings
import app.device.LanguageUtils
import app.enhancer.net.HttpRequestHandler
import app.locale.LocaleUtils
import app.model2.BrareLorModelList
import app.request.StringDecoder
import config.decoder.ModelConfigParser
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LogLevelPrinter
import log.LogUtil
import org.json.JSONArray

/**
 * Retrieves the model costs, parses them together with the remote model config
 * and publishes the result on the main thread.
 */
class ModelConfigLoader(private val application: Application, private val remoteHostDataSource: RemoteHostDataProvider) {
suspend fun notifyDataOnReady() {
    // Step 1: Obtain model cost JSON via HTTP and wait for the result
    val extractValue: String? = suspendCoroutine { continuation ->
        try {
            val url: String = CipherStrings.getPathPrefix() + StringDecoder.decode("", "")
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "NewBetaTag", url)
            }
            val params = HashMap<String, String>()
            HttpRequestHandler.addCommonParams(application, params)
            HttpRequestHandler.postForm(application, url, params, ModelCostCallback(continuation))
        } catch (th: Throwable) {
            continuation.resume(null)
        }
    }

    // Step 2: Parse model config + cost JSON
    var parseResult = extractValue
    if (parseResult == null) {
        parseResult = "[]"
    }

    val parseResult2 = runCatching {
        val remoteConfig: String = remoteHostDataSource.getRemoteConfigString(application, "ai_editor_models")
        val languageCode = LocaleUtils.languageCode(LanguageUtils.getAppLanguage(application))
        ModelConfigParser.parseModelConfigs(languageCode, JSONArray(remoteConfig), JSONArray(parseResult))
    }

    val exception: Throwable? = parseResult2.exceptionOrNull()
    if (exception != null) {
        exception.printStackTrace()
        LogUtil.logError("aemcjd", exception)
    }

    var model: BrareLorModelList? = parseResult2.getOrNull()
    if (model == null) {
        model = BrareLorModelList(emptyList())
    }

    // Step 3: Update LiveData on Main thread
    withContext(Dispatchers.Main) {
        val instance = ModelCache.lazyPrefs.value
        val buildNumber: Int = instance.getSvn(application)
        if (buildNumber != instance.getSsv(application)) {
            instance.setSsv(application, buildNumber)
        }
        ModelCache.liveConfig.setValue(model)
        remoteHostDataSource.releaseHostConfig()
    }
}
}
