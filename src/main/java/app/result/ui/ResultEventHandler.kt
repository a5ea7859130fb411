/*
 * Dispatches on kind, casting target per branch: 0 logs the keep choice and closes an ExitDialog,
 * 1 scrolls a FiltersListActivity to the top, 2 delegates to an ironSource SDK function, and any
 * other kind handles a PhotoSelectionController.Event for NewPreviewActivity. The event branch
 * drives the preview button, the loaded path lists and the reward ad flow. In that flow, Loading
 * shows the loading views and starts the ad, while Finished or Timeout schedules PreviewTask. A
 * wrong target or p1 type throws ClassCastException.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.filters.FiltersListActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.portrait.viewmodel.PhotoSelectionController
import android.view.View
import android.widget.TextView
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.device.postOnMainDelayed
import app.effects.gradient.PreviewTask
import app.filters.ActivityResetAction
import app.preview.DialogCloseCallback
import app.ui.dialog.OptionDialog
import app.util.scrollToTop
import app.util.setDrawablesRtlAware
import com.ironsource.x8_2
import provider.AdManager

class ResultEventHandler(
    val target: Any,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                with(target as ExitDialog) {
                    // Two events are logged, one tagged with the activity's current process type
                    // and one aggregate; listener.activity must be a ResultCShowActivity or the
                    // cast throws.
                    EventLogger.logEvent("view", "a_view_mode_back_keep_${ProcessTypes.getProcessTag((listener.activity as ResultCShowActivity).currentType)}", AnalyticsLogger)
                    EventLogger.logEvent("view", "a_view_mode_back_keep_all", AnalyticsLogger)
                    dismiss()
                }
            }
            1 -> {
                with(target as FiltersListActivity) {
                    // suppressTabSync is set before scrolling, so it already applies while the
                    // list moves.
                    suppressTabSync = true
                    recyclerView.scrollToTop(ActivityResetAction(this, 0))
                }
            }
            // This is the only branch that returns the callee's result instead of Unit.
            2 -> return com.ironsource.sdk.controller.v_2.c(target as com.ironsource.sdk.controller.v_2, p1 as x8_2)
            else -> {
                val event = p1 as PhotoSelectionController.Event
                with(target as NewPreviewActivity) {
                    when (event) {
                        is PhotoSelectionController.Event.ButtonUpdate -> {
                            // Both cases leave the button visible; the flag only changes the bind
                            // argument and whether the RTL-aware drawable update runs first.
                            if (event.showMainEntry) {
                                findViewById<TextView>(2131364119).setDrawablesRtlAware()
                                previewButton?.bind(true, previewType(), this)
                                previewButton?.visibility = View.VISIBLE
                            } else {
                                previewButton?.bind(false, previewType(), this)
                                previewButton?.visibility = View.VISIBLE
                            }
                        }
                        is PhotoSelectionController.Event.PathsLoaded -> {
                            // When the dialog is requested, the paths in the event are not applied
                            // at all.
                            if (event.shouldShowDialog) {
                                OptionDialog(this, DialogCloseCallback(this)).apply {
                                    initContent()
                                    show()
                                }
                            } else {
                                val items = event.paths
                                // Without isReset, pathList keeps its old contents, though the
                                // event's paths may still be selected and shown below.
                                if (event.isReset) {
                                    pathList.clear()
                                    pathList.addAll(items)
                                }
                                val cachedPath = pendingPath
                                val previewList = selectedList
                                // An empty pending path counts as none, so all loaded paths are
                                // selected and shown; otherwise the selection shrinks to that
                                // single path.
                                if (cachedPath.isNullOrEmpty()) {
                                    previewList.clear()
                                    previewList.addAll(items)
                                    showPaths(items)
                                } else {
                                    // pendingPath is read again here rather than taken from
                                    // cachedPath; if it is null by now, the rest of the with block
                                    // is skipped.
                                    val currentPath = pendingPath ?: return@with
                                    previewList.clear()
                                    previewList.add(currentPath)
                                    showPaths(mutableListOf(currentPath))
                                }
                            }
                        }
                        is PhotoSelectionController.Event.AdEvent -> {
                            when (event) {
                                is PhotoSelectionController.Event.AdEvent.Loading -> {
                                    loadingView?.visibility = View.VISIBLE
                                    // The button's loading visuals change only while it is not
                                    // released, but the activity's own loadingView is shown either
                                    // way.
                                    previewButton?.let { btn ->
                                        if (!btn.released) {
                                            btn.loadingView?.visibility = View.VISIBLE
                                            btn.lottieView?.playAnimation()
                                            btn.primaryButton?.visibility = View.GONE
                                        }
                                    }
                                    val previewStyle = previewType()
                                    if (previewStyle == 1_123_341 || previewStyle == 11_431_230) {
                                        spaceLazy.value?.visibility = View.GONE
                                    }
                                    // The activity is registered as a listener before showAd is
                                    // called, so it is already listening when the ad request
                                    // starts.
                                    AdManager.addAdListener(this)
                                    AdManager.showAd(this, 1, 100)
                                }
                                is PhotoSelectionController.Event.AdEvent.Finished, is PhotoSelectionController.Event.AdEvent.Timeout -> {
                                    // Timeout logs the event, reports the error, clears adLoaded
                                    // and runs PreviewTask kind 3 with a 0 ms delay; Finished runs
                                    // the same task after 500 ms.
                                    val delayMs = when (event) {
                                        is PhotoSelectionController.Event.AdEvent.Timeout -> {
                                            EventLogger.logEvent("rewardvideo", "rewardvideo_load_timeout_img_choose", AnalyticsLogger)
                                            showLoadError(1, "load ad timeout")
                                            adLoaded = false
                                            0L
                                        }
                                        else -> 500L
                                    }
                                    postOnMainDelayed(PreviewTask(this, 3), delayMs)
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
