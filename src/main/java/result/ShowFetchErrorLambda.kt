package result

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.result.BrareLorResultActivity
import kotlinx.coroutines.CoroutineScope
import app.ui.util.ToastHelper

/**
 * Hides the loading state and shows an error toast when fetching the model costs fails.
 */
class ShowFetchErrorLambda(private val activity: BrareLorResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is hidden before the toast so the error message is not left under a loading
        // overlay.
        activity.hideLoading()
        // Show generic error message
        ToastHelper.showAlternateIconToast(activity, activity.getString(R.string._op_action_failed))
    }
}
