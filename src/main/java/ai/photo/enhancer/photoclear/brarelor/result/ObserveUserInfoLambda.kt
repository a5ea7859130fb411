/*
 * Listens to the credit user-info flow for a result activity and reacts to each value it emits.
 * Each value hides the loading indicator. A null value shows a network-error toast. A non-null
 * value either shows the finished result or starts processing, depending on the activity's state.
 * invoke suspends for as long as collection runs, so it lives inside whatever coroutine launches
 * it.
 */
package ai.photo.enhancer.photoclear.brarelor.result

import ai.photo.enhancer.photoclear.R
import android.util.Log
import app.billing.CreditRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import log.LogLevelPrinter
import app.points.CreditUserInfo
import app.ui.util.ToastHelper

class ObserveUserInfoLambda(private val activity: BrareLorResultActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CreditRepository.userInfoFlow.collect(UserInfoCollector(activity))
    }

    private class UserInfoCollector(private val activity: BrareLorResultActivity) : FlowCollector<CreditUserInfo?> {

        override suspend fun emit(value: CreditUserInfo?) {
            if (LogLevelPrinter.enabled) {
                LogLevelPrinter.printChunked(Log.ERROR, "QueryData", "BrareLorResultActivity CreditRepository.userInfoFlow:" + value?.points?.totalAvailable)
            }
            activity.hideLoading()
            if (value == null) {
                val message = activity.getString(R.string.ai_network_error)
                ToastHelper.showDefaultIconToast(activity, message)
            } else {
                // The credits reported in a non-null value are not read here; only the activity's
                // own state picks the branch.
                when (activity.state) {
                    BrareLorResultActivity.ResultState.Ready -> {
                        BrareLorResultActivity.showResultState(activity)
                    }
                    BrareLorResultActivity.ResultState.Pending -> {
                        // The current result's file path becomes the single input only when it
                        // exists and is non-empty; otherwise an empty list is passed.
                        val inputPaths = listOfNotNull(activity.currentResult()?.resultFilePath?.takeIf { it.isNotEmpty() })
                        BrareLorResultActivity.startProcessing(activity, inputPaths, activity.processingMode)
                    }
                }
            }
        }
    }

}
