/*
 * Acts as a shared function object whose id chooses the behaviour and the type the callback is
 * cast to. Id 0 runs a StateLayout's retry listener. Id 1 runs the "next" step of photo selection
 * in MelvoNorPhotoActivity: a chain of checks, then a background submit job. Any other id returns
 * a restyled copy of the seek bar parameters for ResultShowBaseActivity. Pairing an id with a
 * different owner type fails with a ClassCastException. Ids 0 and 1 return Unit; other ids return
 * the new BarParams.
 */
package app.ui

import ai.photo.enhancer.photoclear.R
import ai.photo.enhancer.photoclear.brarelor.widght.StateLayout
import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.d_edit.bar.DecoratedCenterSeekBar
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity
import android.view.KeyEvent
import androidx.lifecycle.viewModelScope
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import base.AppContext
import app.device.NetworkUtils
import app.facestyle.FaceStyleProcessingHelper
import app.melvonor.CoroutineErrorHandler
import app.melvonor.PhotoSelectFragment
import app.melvonor.SubmitJob
import app.melvonor.SwitchLambda
import app.helper.StencilConfigHelper
import collections.CollectionUtils2
import app.collections.ListUtils
import contextutil.ColorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Shared click/update handler; `id` selects the behaviour for the given callback owner
class SwitchFunction1(val callback: KeyEvent.Callback, val id: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (id) {
        0 -> {
            (callback as StateLayout).retryListener?.invoke()
            Unit
        }
        1 -> {
            val activity = callback as MelvoNorPhotoActivity
            // When the stencil is shown, that handles the click and nothing else runs.
            val handled = StencilConfigHelper.showStencilIfEligible(activity)
            if (!handled) {
                val viewModel = activity.getViewModel()
                // A null selection or a null list conversion ends the step silently.
                viewModel.selectedPhotosLiveData.value?.let { currentSelected ->
                    val selectedResults = CollectionUtils2.toList(currentSelected)
                    selectedResults?.let { results ->
                        if (!FaceStyleProcessingHelper.isProcessingAllowed()) {
                            val message = "error in FaceStyleProcessingHelper is not idle"
                            // Processing is refused while the helper reports it is not allowed.
                            viewModel.reportError(message)
                        } else if (results.size < 8) {
                            // Fewer than 8 selected photos shows a toast that takes "8" as its
                            // argument.
                            val minCountMsg = ListUtils.listOf("8")
                            viewModel.toastLiveData.value = PhotoSelectFragment.ToastData(minCountMsg)
                        } else {
                            val faceDetector = viewModel.faceDetector
                            // Without a face detector the step ends with no feedback.
                            if (faceDetector != null) {
                                val currentJob = viewModel.saveJob
                                // Cancels any earlier submission first, so at most one submit job
                                // is stored and running from this path.
                                currentJob?.cancel(null)
                                AppContext.instance?.let { context ->
                                    if (!NetworkUtils.isNetworkConnected(context)) {
                                        // When offline, the view model's navigation event is
                                        // emitted instead of submitting.
                                        viewModel.navigationLiveData.value = Unit
                                    } else {
                                        val pickedItems = viewModel.pickedItems
                                        if (pickedItems.isEmpty()) {
                                            val message = "error in selectStyleList is empty"
                                            viewModel.reportError(message)
                                        } else {
                                            val progressMessage = context.getString(R.string.compare_test)
                                            // Progress starts as (message, 0 done, total
                                            // selected).
                                            viewModel.progressLiveData.value = Triple(progressMessage, 0, results.size)
                                            viewModel.isProcessing = true
                                            if (!pickedItems.isEmpty()) {
                                                EventLogger.logEvent("avatar", "a_avatar_img_next", AnalyticsLogger.NONE)
                                                EventLogger.logEvent("avatar", "a_avatar_checking_start", AnalyticsLogger.NONE)
                                                val scope = viewModel.viewModelScope
                                                // SubmitJob runs on the IO dispatcher, with a
                                                // CoroutineErrorHandler built from the view model
                                                // added to the context.
                                                val dispatcher = Dispatchers.IO.plus(CoroutineErrorHandler(viewModel))
                                                val job = scope.launch(
                                                    dispatcher,
                                                    block = SubmitJob(viewModel, context, results, pickedItems, faceDetector)
                                                )
                                                // Stored so the next click can cancel it before
                                                // starting a new one.
                                                viewModel.saveJob = job
                                                // The completion handler gets null when the job
                                                // finishes normally, or the cause when it fails or
                                                // is cancelled.
                                                job.invokeOnCompletion { SwitchLambda(viewModel, 0).invoke(it) }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Unit
        }
        else -> {
            // p1 must be the seek bar's BarParams; copy keeps every other field and swaps in the
            // indicator colours and thumb drawable from the activity's resources.
            val barParams = p1 as DecoratedCenterSeekBar.BarParams
            val activity = callback as ResultShowBaseActivity
            barParams.copy(
                indicatorUnSelectColor = ColorUtils.getColor(activity, R.color.fancy_text_box_strok_bg_color),
                indicatorSelectedColor = ColorUtils.getColor(activity, R.color.theme),
                indicatorThumbDrawable = ColorUtils.getDrawable(activity, R.drawable.bg_beauty_model_btn)
            )
        }
    }
}
