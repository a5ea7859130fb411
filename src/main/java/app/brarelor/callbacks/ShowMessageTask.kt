package app.brarelor.callbacks

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import app.ui.util.ToastHelper
import kotlinx.coroutines.CoroutineScope

/** The credit costs could not be loaded: the editor shows the network error toast. */
class ShowMessageTask(val activity: BrareLorActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ToastHelper.show(activity, activity.getString(R.string.network_error))
    }
}
