/*
 * Reacts to a successful filters-config pull from a RemoteDataProvider: on the main thread it
 * cancels FilterConfigData's running job, makes sure a shared decoder exists, then launches
 * NotifyDataOnReadyJob with the app context and provider in FilterConfigData's scope, storing the
 * job so the next success cancels it.
 */
package app.config2

import base.AppContext
import app.avatar.repo.FilterConfigData
import app.avatar.repo.NotifyDataOnReadyJob
import app.avatar.repo.UpdateCallback
import config.decoder.NewFiltersConfigJsonDecoder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FiltersConfigCallback(
    private val provider: RemoteDataProvider
) : UpdateCallback {

    override fun onConfigSuccess() {
        MainScope().launch {
            AppContext.instance?.let { context ->
                FilterConfigData.job?.cancel()
                // The decoder is built only when missing, before the job launches, so the launched
                // job finds it already set.
                if (FilterConfigData.decoder == null) {
                    FilterConfigData.decoder = NewFiltersConfigJsonDecoder(
                        LanguageText(context.applicationContext)
                    )
                }
                FilterConfigData.job = FilterConfigData.scope.launch {
                    NotifyDataOnReadyJob(context, provider).run()
                }
            }
        }
    }
}
