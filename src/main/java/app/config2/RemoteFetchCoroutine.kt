/*
 * Fetches the remote filter config for one provider and decides whether to adopt it. On the first
 * call it loads the stored config as pending and applies it at once if applying was already
 * requested. It then downloads version metadata and checks eligibility from the stored country,
 * the release countries and a hash-based release rate. If eligible, it downloads, stores and
 * applies the config. Otherwise, or on any failure, it falls back to applyPendingConfig.
 */
package app.config2

import android.app.Application
import androidx.collection.ArraySet
import app.config4.FetchConfigUtil
import app.config4.FetchConfigVersionUtil
import app.device.PreferenceKeys
import app.util.ordering.RandomUtil
import org.json.JSONObject
import java.io.IOException
import java.util.Locale
import java.util.UUID

internal suspend fun fetchRemoteData(provider: NewRemoteDataProvider, app: Application, listener: FiltersConfigCallback?) {
    val store = FilterConfigStore()
    // lastFetchTime is 0 only before the first fetch, so the stored config is read into the
    // provider once.
    if (provider.lastFetchTime == 0L) {
        val cachedConfig = store.getFilterConfig(app)
        val cachedVersion = store.getSvn(app)
        provider.remoteVersion = cachedVersion
        if (cachedConfig.isNotEmpty()) {
            provider.pendingConfig = cachedConfig
            // This applies only when applyPendingConfig ran earlier with nothing cached; the CAS
            // stops a concurrent apply from notifying twice.
            if (provider.deferredFlag && provider.updating.compareAndSet(false, true)) {
                provider.appliedConfig = cachedConfig
                listener?.notifyReady()
            }
        }
    }

    // This is set before the network work, so a failed fetch still counts and the stored config
    // isn't reloaded next time.
    provider.lastFetchTime = System.currentTimeMillis()

    val result = runCatching {
        val targetCountry = RandomUtil.getCountryCode(app)
        val targetCountryLow = targetCountry.lowercase(Locale.ROOT)

        val versionJson = FetchConfigVersionUtil.getVersionContent(app, targetCountryLow)
        if (versionJson.isEmpty()) {
            throw ConfigException(Throwable("fetchRemoteContent result is empty"))
        }

        val json = JSONObject(versionJson)
        var version = json.getInt("version")
        val releaseRate = json.optInt("release_rate", 100)
        val resourceUrl = json.optString("resource_url", "")
        if (resourceUrl.isEmpty()) {
            throw ConfigException(Throwable("resource_url is empty in version.json"))
        }

        val releaseCountries = json.optJSONArray("release_country")
        val countrySet = ArraySet<String>()
        if (releaseCountries != null) {
            for (i in 0 until releaseCountries.length()) {
                countrySet.add(releaseCountries.getString(i))
            }
        }

        val s3Key = json.getString("s3_key")

        val ctx = app.applicationContext
        // A per-install UUID is created and stored on first use, so the release-rate bucket stays
        // the same across fetches.
        val uuid = PreferenceKeys.getInstance(ctx).getString("ps_u_uuid", "") ?: ""
        val uid = uuid.ifEmpty {
            val newUuid = UUID.randomUUID().toString()
            PreferenceKeys.getInstance(ctx).putString("ps_u_uuid", newUuid)
            newUuid
        }

        // Eligibility depends on the stored country code, the release countries and the release rate
        val isEligible = version > 0 && store.getCountryCode(app).let { storedCountry ->
            if (storedCountry.isEmpty()) {
                // With no stored country, a non-empty release list admits by rate alone. An empty
                // list also requires a version newer than the stored one.
                if (countrySet.isNotEmpty()) {
                    NewRemoteDataProvider.isInReleaseRate(releaseRate, uid)
                } else {
                    version > provider.remoteVersion && NewRemoteDataProvider.isInReleaseRate(releaseRate, uid)
                }
            } else if (countrySet.isEmpty()) {
                NewRemoteDataProvider.isInReleaseRate(releaseRate, uid)
            } else if (!countrySet.contains(storedCountry)) {
                // A stored country outside the list admits by rate alone. A listed stored country
                // also needs a newer version.
                NewRemoteDataProvider.isInReleaseRate(releaseRate, uid)
            } else {
                version > provider.remoteVersion && NewRemoteDataProvider.isInReleaseRate(releaseRate, uid)
            }
        }

        if (isEligible) {
            val configContent = FetchConfigUtil.getConfigFromUrl(s3Key)
            if (configContent.isEmpty()) {
                throw IOException("remote config is empty")
            }

            // A parseable version inside the config overrides the one from the metadata; otherwise
            // the metadata version is kept.
            runCatching { JSONObject(configContent).getInt("version") }
                .onSuccess { version = it }

            runCatching {
                if (configContent.isNotEmpty()) {
                    val config = JSONObject(configContent)
                    if (config.has("update_interval")) {
                        config.getInt("update_interval")
                    }
                }
            }

            store.saveFilterConfig(version, configContent, app)
            // The lowercased target country is stored only for country-restricted releases, which
            // decides the branch taken on the next fetch.
            store.setCountryCode(app, if (countrySet.isEmpty()) "" else targetCountryLow)
            if (provider.updating.compareAndSet(false, true)) {
                provider.appliedConfig = configContent
                listener?.notifyReady()
                provider.pendingConfig = null
            }
        } else {
            NewRemoteDataProvider.applyPendingConfig(provider)
        }
    }

    // Any exception above, including empty metadata or an empty resource_url, lands here and
    // applies the cached config instead.
    if (result.isFailure) {
        NewRemoteDataProvider.applyPendingConfig(provider)
        if (listener != null) {
            IOException(result.exceptionOrNull() ?: Throwable("fetch data failed"))
        }
    }
}

/** The fetch under the name the config fetcher starts it by. */
internal suspend fun RemoteFetchCoroutine(provider: NewRemoteDataProvider, app: android.app.Application, listener: FiltersConfigCallback?) =
    fetchRemoteData(provider, app, listener)
