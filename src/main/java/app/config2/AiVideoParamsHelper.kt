package app.config2

import android.app.Application
import android.content.Context
import androidx.collection.ArrayMap

/**
 * A remote config provider under the names the config fetchers use: built from [ProviderParams]
 * through [RemoteConfigProviderFactory], told of a successful pull through [pullCallback], and
 * started with [load]. One provider per config slot.
 */
class AiVideoParamsHelper(hostData: RemoteHostDataProvider.RemoteHostData) : RemoteHostDataProvider(hostData) {

    /** Slot number, then host, version file name and config file name. */
    class ProviderParams(
        val remoteType: Int,
        val host: String,
        val versionName: String,
        val configName: String
    )

    interface PullCallback {
        fun onConfigSuccess()
    }

    var pullCallback: PullCallback? = null
        set(value) {
            field = value
            readyCallback = value?.let { callback ->
                object : RemoteHostDataProvider.UpdateCallback {
                    override fun onConfigUpdated() = callback.onConfigSuccess()
                }
            }
        }

    fun load(context: Context) = fetchData(context.applicationContext as Application)

    object RemoteConfigProviderFactory {
        private val providers = ArrayMap<Int, AiVideoParamsHelper>()

        @Synchronized
        fun forHost(params: ProviderParams): AiVideoParamsHelper =
            providers.getOrPut(params.remoteType) {
                AiVideoParamsHelper(
                    RemoteHostDataProvider.RemoteHostData(params.host, params.versionName, params.configName, params.remoteType)
                )
            }
    }
}
