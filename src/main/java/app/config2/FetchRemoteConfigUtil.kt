/*
 * Starts the remote config pulls for the app's features, each built from an id, a base address and
 * a version/config file-name pair. For each one it builds a provider, attaches a success callback,
 * then asks the provider to load with the app context. On success the callback, on the main
 * thread, cancels the feature's previous job and launches a loader that reads from that same
 * provider. fetchAllConfigData runs every pull at most once, while the single-feature methods can
 * be called on their own; the filters pull instead uses RemoteDataProvider and starts its fetch
 * coroutine directly, throttled by its last fetch time.
 */
package app.config2

import ai.photo.enhancer.photoclear.SharedInstance
import app.avatar.repo.EditorTemplateLoader
import app.avatar.repo.EditorTemplateRepo
import app.avatar.repo.HomeGuideConfigHolder
import app.avatar.repo.HomeGuideConfigNotifier
import app.avatar.repo.ModelCache
import app.avatar.repo.ModelConfigLoader
import app.avatar.repo.VideoConfigLoader
import app.avatar.repo.VideoConfigRepo
import base.AppContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object FetchRemoteConfigUtil {

    /**
     * Set by the first fetchAllConfigData call; every later call returns without fetching
     * anything.
     */
    private var initialized = false

    /**
     * Pulls the editor model config; on success ModelConfigLoader reads it from the same provider,
     * with ModelCache holding the one current job.
     */
    fun fetchBrareLorModelConfigData() {
        SharedInstance.getInstance()
        val localCache = AiVideoParamsHelper.RemoteConfigProviderFactory.forHost(
            AiVideoParamsHelper.ProviderParams(
                6,
                "https://resource.example/appself/ai.photo.enhancer.photoclear/ai_editor/model/config/v1",
                "ai_editor_model_version.json",
                "ai_editor_model_config.json"
            )
        )

        // The callback is attached before load so that any success reported from load reaches it.
        localCache.pullCallback = object : AiVideoParamsHelper.PullCallback {
            override fun onConfigSuccess() {
                MainScope().launch {
                    // Without an app context the success is ignored; the job is read and replaced
                    // on the main thread, so the previous loader is told to cancel before the new
                    // one is launched.
                    AppContext.instance?.let { context ->
                        ModelCache.job?.cancel()
                        ModelCache.job = ModelCache.scope.launch {
                            ModelConfigLoader(context, localCache).notifyDataOnReady()
                        }
                    }
                }
            }
        }

        // If AppContext.instance is null nothing is loaded, and this method does not retry.
        AppContext.instance?.let {
            localCache.load(it)
        }
    }

    /**
     * Same flow as the model pull, for the editor template config, with EditorTemplateRepo holding
     * the job and EditorTemplateLoader reading the result.
     */
    fun fetchBrareLorTemplateConfigData() {
        SharedInstance.getInstance()
        val localCache = AiVideoParamsHelper.RemoteConfigProviderFactory.forHost(
            AiVideoParamsHelper.ProviderParams(
                7,
                "https://resource.example/appself/ai.photo.enhancer.photoclear/ai_editor/template/config/v1",
                "ai_editor_template_version.json",
                "ai_editor_template_config.json"
            )
        )

        localCache.pullCallback = object : AiVideoParamsHelper.PullCallback {
            override fun onConfigSuccess() {
                MainScope().launch {
                    AppContext.instance?.let { context ->
                        EditorTemplateRepo.job?.cancel()
                        EditorTemplateRepo.job = EditorTemplateRepo.scope.launch {
                            EditorTemplateLoader(context, localCache).notifyDataOnReady()
                        }
                    }
                }
            }
        }

        AppContext.instance?.let {
            localCache.load(it)
        }
    }

    /**
     * Same flow for the AI video config, with VideoConfigRepo holding the job and
     * VideoConfigLoader reading the result.
     */
    fun fetchAiVideoConfigData() {
        SharedInstance.getInstance()
        val localCache = AiVideoParamsHelper.RemoteConfigProviderFactory.forHost(
            AiVideoParamsHelper.ProviderParams(
                2,
                "https://resource.example/appself/ai.photo.enhancer.photoclear/video/config_increment/v2",
                "ai_video_inc_version_v2.json",
                "ai_video_inc_config_v2.json"
            )
        )

        localCache.pullCallback = object : AiVideoParamsHelper.PullCallback {
            override fun onConfigSuccess() {
                MainScope().launch {
                    AppContext.instance?.let { context ->
                        VideoConfigRepo.job?.cancel()
                        VideoConfigRepo.job = VideoConfigRepo.scope.launch {
                            VideoConfigLoader(context, localCache).notifyDataOnReady()
                        }
                    }
                }
            }
        }

        AppContext.instance?.let {
            localCache.load(it)
        }
    }

    /**
     * Same flow for the home guide config, with HomeGuideConfigNotifier run under
     * HomeGuideConfigHolder's job.
     */
    fun fetchHomeGuideConfigData() {
        SharedInstance.getInstance()
        val localCache = AiVideoParamsHelper.RemoteConfigProviderFactory.forHost(
            AiVideoParamsHelper.ProviderParams(
                4,
                "https://resource.example/appself/ai.photo.enhancer.photoclear/home_guide/config_increment/v3",
                "home_guide_version_v3.json",
                "home_guide_config_v3.json"
            )
        )

        localCache.pullCallback = object : AiVideoParamsHelper.PullCallback {
            override fun onConfigSuccess() {
                MainScope().launch {
                    AppContext.instance?.let { context ->
                        HomeGuideConfigHolder.job?.cancel()
                        HomeGuideConfigHolder.job = HomeGuideConfigHolder.scope.launch {
                            HomeGuideConfigNotifier(context, localCache).notifyDataOnReady()
                        }
                    }
                }
            }
        }

        AppContext.instance?.let {
            localCache.load(it)
        }
    }

    /**
     * Runs every config pull in a fixed order: stencil, avatar, filters, AI video, home guide,
     * home banner, editor model, editor template.
     */
    fun fetchAllConfigData() {
        if (initialized) return
        // The flag is set before any pull starts, so a call made while AppContext.instance is null
        // still blocks every later call.
        initialized = true

        // Face Config (STENCIL)
        run {
            SharedInstance.getInstance()
            val localCache = AiVideoParamsHelper.RemoteConfigProviderFactory.forHost(
                AiVideoParamsHelper.ProviderParams(
                    3,
                    "https://resource.example/appself/ai.photo.enhancer.photoclear/stencil/config_increment",
                    "ai_face_inc_version.json",
                    "ai_face_inc_config.json"
                )
            )

            // AiFaceConfigCallback keeps this provider so the save reads what this pull fetched.
            localCache.pullCallback = AiFaceConfigCallback(localCache)

            AppContext.instance?.let {
                localCache.load(it)
            }
        }

        // Avatar Config
        run {
            SharedInstance.getInstance()
            val localCache = AiVideoParamsHelper.RemoteConfigProviderFactory.forHost(
                AiVideoParamsHelper.ProviderParams(
                    0,
                    "https://resource.example/appself/ai.photo.enhancer.photoclear/avatar/config_increment",
                    "avatar_inc_version.json",
                    "avatar_inc_config.json"
                )
            )

            // AvatarConfigCallback likewise keeps this provider for its loader.
            localCache.pullCallback = AvatarConfigCallback(localCache)

            AppContext.instance?.let {
                localCache.load(it)
            }
        }

        // Filters Config
        run {
            // Filters use RemoteDataProvider instead of forHost, and this block starts the fetch
            // itself rather than calling load.
            val provider = RemoteDataProvider.getInstance(1)
            provider.pullCallback = FiltersConfigCallback(provider)

            AppContext.instance?.let { ctx ->
                val job = provider.job
                // A fetch starts only when no job is active and at least 10,000 ms have passed
                // since lastFetchTime; e.g. a lastFetchTime 4,000 ms in the past gives 4,000 <
                // 10,000, so nothing starts.
                val shouldStart = (job == null || !job.isActive) &&
                        (System.currentTimeMillis() - provider.lastFetchTime >= 10_000)
                if (shouldStart) {
                    // The callback is read once here and handed to RemoteFetchCoroutine along with
                    // the provider and context.
                    val listener = provider.pullCallback
                    // Storing the job lets the next check see it as active and skip a second
                    // fetch.
                    provider.job = provider.scope.launch {
                        RemoteFetchCoroutine(provider, ctx, listener)
                    }
                }
            }
        }

        // Other configs
        fetchAiVideoConfigData()
        fetchHomeGuideConfigData()
        // Home banner pull, wired like the stencil and avatar ones through
        // HomeBannerConfigCallback.
        run {
            SharedInstance.getInstance()
            val localCache = AiVideoParamsHelper.RemoteConfigProviderFactory.forHost(
                AiVideoParamsHelper.ProviderParams(
                    5,
                    "https://resource.example/appself/ai.photo.enhancer.photoclear/home_banner/config/v1",
                    "home_banner_version.json",
                    "home_banner_config.json"
                )
            )

            localCache.pullCallback = HomeBannerConfigCallback(localCache)

            AppContext.instance?.let {
                localCache.load(it)
            }
        }

        // Only fetchAllConfigData checks the flag, so calling these editor pulls again on their
        // own pulls again.
        fetchBrareLorModelConfigData()
        fetchBrareLorTemplateConfigData()
    }
}
