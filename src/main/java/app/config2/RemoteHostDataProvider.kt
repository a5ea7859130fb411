/*
 * Loads a JSON configuration for one remote type, first from local storage or a bundled fallback,
 * then from a remote host gated by a version file, and serves keys from whichever config is
 * active. The factory caches one provider per remote type. fetchData runs one IO coroutine at a
 * time: it reads the local copy into pendingConfig, downloads the control data, and then either
 * downloads, saves and applies a newer remote config or applies the pending local one. Only the
 * first config to win the applied flag becomes activeConfig and fires readyCallback. Later
 * downloads are saved to storage but leave the active config unchanged.
 */
package app.config2

import android.app.Application
import android.content.Context
import ai.photo.enhancer.photoclear.SharedInstance
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import app.config3.AvatarConfigProvider
import app.config3.BannerConfigProvider
import app.config3.DefaultConfigProvider
import app.config3.EditorTemplateBundle
import app.config3.HomeGuideConfig
import app.config3.ImageModelCatalog
import app.config3.StencilConfigProvider
import app.config3.StyleCatalog
import app.config3.VideoConfigSerializer
import app.device.PreferenceKeys
import adconfig.AdConfigStore
import app.util.ordering.RandomUtil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import log.LogLevelPrinter
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

open class RemoteHostDataProvider(val hostData: RemoteHostData) {

    data class RemoteHostData(
        val hostingHost: String,
        val versionName: String,
        val hostConfigName: String,
        val remoteType: Int
    )

    /**
     * Parsed from the version file: a rollout percentage, countries that always update, and the
     * version of the remote config.
     */
    data class RemoteControlData(
        val rate: Int,
        val countrySet: ArraySet<String>,
        val versionCode: Int
    )

    interface UpdateCallback {
        fun onConfigUpdated()
    }

    interface FallbackConfigSource {
        fun getConfigJson(): String
    }

    /**
     * Set once, by whichever path first publishes a config, so activeConfig is never replaced and
     * readyCallback fires at most once per provider.
     */
    private val applied = AtomicBoolean(false)

    /**
     * The config that getRemoteConfigString reads; it stays null until a config is applied.
     */
    @Volatile
    private var activeConfig: String? = null

    /**
     * Local or bundled config loaded on the first run, held until the remote check decides whether
     * it should be applied; applyPendingConfig and the remote branch clear it when they apply.
     */
    @Volatile
    private var pendingConfig: String? = null

    /**
     * Set when applyPendingConfig found nothing to apply, so that a later local load publishes its
     * config at once instead of waiting for the remote decision.
     */
    @Volatile
    private var configEmpty: Boolean = false
    var readyCallback: UpdateCallback? = null
    private var lastFetchTime: Long = 0L

    /**
     * Version of the locally stored config; a remote versionCode must be greater than this to
     * trigger a download.
     */
    @Volatile
    private var localVersion: Int = 0
    private var fetchJob: Job? = null

    /**
     * Created on first use, with the storage names chosen by remoteType.
     */
    private val localStoreLazy = lazy {
        LocalConfigStore(ProviderFactory.getConfigKeys(hostData.remoteType))
    }

    companion object {
        /**
         * One OkHttp client shared by every provider.
         */
        private val httpClientLazy = lazy {
            OkHttpClient()
        }

        /**
         * Keyed by remoteType only, so two RemoteHostData values with the same type share one
         * provider and the host settings of whichever was created first.
         */
        private val providerCache = ArrayMap<Int, RemoteHostDataProvider>()

        /**
         * Publishes the local config when no remote config is downloaded. It does nothing once a
         * config is applied and records configEmpty when there is nothing pending. Otherwise it
         * promotes pendingConfig to activeConfig and notifies. The early get() keeps configEmpty
         * from being set after a config has already been applied.
         */
        private fun applyPendingConfig(provider: RemoteHostDataProvider) {
            if (provider.applied.get()) return
            val pending = provider.pendingConfig
            if (pending.isNullOrEmpty()) {
                provider.configEmpty = true
                return
            }
            if (provider.applied.compareAndSet(false, true)) {
                provider.activeConfig = provider.pendingConfig
                provider.readyCallback?.onConfigUpdated()
                provider.pendingConfig = null
            }
        }
    }

    /**
     * Logs uncaught coroutine failures at level 6, and only when logging is enabled.
     */
    private class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "RemoteHostDataProvider", "RemoteHostDataProvider error: " + exception.message)
            }
        }
    }

    /**
     * IO dispatcher for network and storage work; the SupervisorJob keeps one failed child from
     * cancelling the scope for later fetches.
     */
    private val scope: CoroutineScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() +
                CoroutineErrorHandler(CoroutineExceptionHandler.Key)
    )

    object ProviderFactory {
        // Returns the cached provider for the type, creating and caching it on first request. A
        // later call with different host fields but the same type still gets the original
        // provider.
        fun forHost(removeData: RemoteHostData): RemoteHostDataProvider {
            val key = removeData.remoteType
            var provider = providerCache[key]
            if (provider == null) {
                provider = RemoteHostDataProvider(removeData)
                providerCache[key] = provider
            }
            return provider
        }

        // Maps a remoteType to the three names passed to ConfigStore; any type outside 0 to 7
        // reuses the names of type 0.
        fun getConfigKeys(i: Int): ConfigStore {
            when (i) {
                1 -> return ConfigStore(
                    "ddd", "filters_config_v138",
                    "filters_version_v138"
                )
                2 -> return ConfigStore(
                    "ai_video_config_v2",
                    "ai_video_inc_config_name_v2", "ai_video_inc_version_name_v2"
                )
                0 -> return ConfigStore(
                    "avatar_config", "avatar_inc_config_name",
                    "avatar_inc_version_name"
                )
                3 -> return ConfigStore(
                    "ai_face_config",
                    "ai_face_inc_config", "ai_face_inc_version"
                )
                4 -> return ConfigStore(
                    "home_guide_config_v2",
                    "home_guide_inc_config_name_v3", "home_guide_inc_version_name_v3"
                )
                5 -> return ConfigStore(
                    "home_banner_config",
                    "home_banner_inc_config_name_v1", "home_banner_inc_version_name_v1"
                )
                6 -> return ConfigStore(
                    "ai_editor_model_config",
                    "ai_editor_model_inc_config_name_v1",
                    "ai_editor_model_inc_version_name_v1"
                )
                7 -> return ConfigStore(
                    "ai_editor_template_config",
                    "ai_editor_template_inc_config_name_v1",
                    "ai_editor_template_inc_version_name_v1"
                )
                else -> return ConfigStore(
                    "avatar_config", "avatar_inc_config_name",
                    "avatar_inc_version_name"
                )
            }
        }
    }

    /**
     * Returns without doing anything if called within 10 seconds of the last recorded fetch, if
     * any host field is empty, or while the previous fetch job is still active.
     */
    fun fetchData(context: Application) {
        if (System.currentTimeMillis() - lastFetchTime < 10000) return
        if (hostData.hostingHost.isEmpty() || hostData.hostConfigName.isEmpty() || hostData.versionName.isEmpty()) return

        val currentJob = fetchJob
        if (currentJob != null && currentJob.isActive) return

        // Captured before launch, so a callback assigned while this run is in flight is not
        // notified by it.
        val callback = readyCallback
        fetchJob = scope.launch {
            val result = kotlin.runCatching {
                // Only a run that has not yet stamped lastFetchTime reads local storage; for
                // example, a repeat call 30 seconds later goes straight to the remote check.
                if (lastFetchTime == 0L) {
                    var config = localStoreLazy.value.getFilterConfig(context)
                    localVersion = localStoreLazy.value.getSvn(context)
                    if (config.isEmpty()) {
                        // Bundled defaults chosen per remoteType, used when nothing is stored yet.
                        val fallback: FallbackConfigSource = when (hostData.remoteType) {
                            1 -> StyleCatalog()
                            2 -> VideoConfigSerializer()
                            0 -> AvatarConfigProvider()
                            3 -> StencilConfigProvider()
                            4 -> HomeGuideConfig()
                            5 -> BannerConfigProvider()
                            6 -> ImageModelCatalog()
                            7 -> EditorTemplateBundle()
                            else -> DefaultConfigProvider()
                        }
                        config = fallback.getConfigJson()
                    }
                    if (config.isNotEmpty()) {
                        pendingConfig = config
                        // If an earlier run already found nothing to apply, this local config is
                        // published right away rather than waiting for the remote decision.
                        if (configEmpty && applied.compareAndSet(false, true)) {
                            activeConfig = config
                            callback?.onConfigUpdated()
                        }
                    }
                }
                // Stamped before the network calls, so a failing remote fetch still throttles
                // retries for 10 seconds and the local load is not repeated.
                lastFetchTime = System.currentTimeMillis()
                // If the parser yields a value of another type, the cast throws, and the
                // surrounding runCatching treats that like any other failure.
                val controlData = fetchRemoteByUrl(
                    "${hostData.hostingHost}/${hostData.versionName}",
                    ControlDataParser()
                ) as RemoteControlData

                // A per-install random ID, generated and stored on first use; here it only places
                // this device in the rollout.
                val uuid = let {
                    val appCtx = context.applicationContext
                    val stored = PreferenceKeys.StoreFactory.getInstance(appCtx).getString("ps_u_uuid", "")
                    if (stored.isNullOrEmpty()) {
                        UUID.randomUUID().toString().also {
                            PreferenceKeys.putString(PreferenceKeys.StoreFactory.getInstance(appCtx), "ps_u_uuid", it)
                        }
                    } else stored
                } ?: ""
                // Lowercased with the ROOT locale, so the result does not depend on the device's
                // locale rules.
                val countryCode = RandomUtil.getCountryCode(context).lowercase(Locale.ROOT)

                // A versionCode of zero or less, or one that is not above localVersion, means no
                // download, and the local or bundled config is applied instead.
                if (controlData.versionCode > 0) {
                    if (controlData.versionCode > localVersion) {
                        val rate = controlData.rate
                        val countrySet = controlData.countrySet
                        SharedInstance.getInstance()

                        // Listed countries always update; others only within the rollout percentage
                        val shouldFetch = countrySet.contains(countryCode) ||
                                (uuid.hashCode() and Int.MAX_VALUE) % 100 < rate

                        // Masking the sign bit keeps the bucket in 0..99. For example, a bucket of
                        // 37 downloads when rate is 40 but not when it is 30.
                        if (shouldFetch) {
                            SharedInstance.getInstance()
                            // The identity parser passes the body text through unchanged.
                            val configJson = fetchRemoteByUrl(
                                hostData.hostingHost + "/" + hostData.hostConfigName,
                                { Result.success(it) }
                            ) as String

                            if (configJson.isNotEmpty()) {
                                // Prefers the version field inside the JSON, and falls back to the
                                // control file's versionCode when that field is missing or not an
                                // int.
                                val version = runCatching {
                                    JSONObject(configJson).getInt("version")
                                }.getOrNull() ?: controlData.versionCode

                                runCatching {
                                    if (configJson.isNotEmpty()) {
                                        val obj = JSONObject(configJson)
                                        if (obj.has("update_interval"))
                                            obj.getInt("update_interval")
                                    }
                                }
                                // Saved before applying, so the next first run starts from this
                                // config and its version.
                                localStoreLazy.value.saveFilterConfig(version, configJson, context)
                                // If a local config was already applied, the new one is only
                                // stored, and it takes effect when a fresh provider reloads
                                // storage.
                                if (applied.compareAndSet(false, true)) {
                                    activeConfig = configJson
                                    callback?.onConfigUpdated()
                                    pendingConfig = null
                                }
                            } else throw IOException("remote config is empty")
                        } else applyPendingConfig(this@RemoteHostDataProvider)
                    } else applyPendingConfig(this@RemoteHostDataProvider)
                } else applyPendingConfig(this@RemoteHostDataProvider)
            }
            // Network errors, a failed cast and an empty remote config all end here, and the local
            // or bundled config is applied instead.
            result.onFailure {
                applyPendingConfig(this@RemoteHostDataProvider)
                if (callback != null) IOException(it)
            }
        }
    }

    /**
     * Suspends until ConfigResponseCallback resumes the coroutine with the parsed value or an
     * exception; cancelling the waiting coroutine also cancels the HTTP call.
     */
    suspend fun fetchRemoteByUrl(url: String, parser: (String?) -> Result<Any?>): Any? {
        return suspendCancellableCoroutine {
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(6, "RemoteHostDataProvider",
                    "fetchRemoteByUrl: url:" + url + " remoteType:" + hostData.remoteType)
            }
            val request = Request.Builder()
                .url(url)
                .addHeader("Accept-Charset", "UTF-8")
                .build()
            val callback = ConfigResponseCallback(it, parser)
            val call = httpClientLazy.value.newCall(request)
            call.enqueue(callback)
            // Registered after enqueue; the handler cancels the call only when the continuation
            // ended by cancellation.
            it.invokeOnCancellation(CallCancelHandler(it, call))
        }
    }

    /**
     * Returns the key's value from the active config, with getString coercing numbers and booleans
     * to text. When there is no active config, the key is missing or the JSON cannot be parsed, it
     * defers to the common lookup in AdConfigStore.
     */
    fun getRemoteConfigString(context: Context?, key: String): String {
        val config = activeConfig
        if (!config.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(config)
                if (jsonObject.has(key)) {
                    return jsonObject.getString(key)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return AdConfigStore.getCommonRemoteConfigString(context, null, key)
    }

    /** A loader has published its data: the provider is released like the other notifiers do. */
    fun onRequestFinished() = releaseHostConfig()

    /**
     * Removes this provider from the cache on the main thread, so the next forHost call for this
     * type builds a fresh provider that reloads local storage. The removal is posted, so it may
     * not have happened yet when this returns.
     */
    fun releaseHostConfig() {
        val currentScope = scope
        currentScope.launch(Dispatchers.Main) {
            providerCache.remove(hostData.remoteType)
        }
    }
}
