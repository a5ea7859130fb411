package config

import android.app.Application
import app.config2.FilterConfigSource
import app.config2.FilterConfigStore

/**
 * Version of the filter resources: the latest is the version of the stored filter config, the
 * saved one the version whose resources (caches) are in use.
 */
class ResourceVersionStore(private val store: FilterConfigSource = FilterConfigStore()) {
    fun getLatestVersion(application: Application): Int = store.getSvn(application)

    fun getSavedVersion(application: Application): Int = store.getSsv(application)

    fun saveVersion(application: Application, version: Int) = store.setSsv(application, version)
}
