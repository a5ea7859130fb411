/*
 * Routes several unrelated UI actions through one function object, choosing the branch by kind and
 * casting owner and value to whatever that kind expects. Kind 0 confirms leaving the result
 * screen, kind 1 toggles face selection in a beautify panel, and kind 2 acts on a detail dialog's
 * pending action. Every other kind handles a preview screen's UiEvent. For processing events, that
 * path either starts RProcess directly with request code 273 or, when the screen is not ready,
 * hands a task to runGated. A mismatched owner or value fails with ClassCastException.
 */
package app.result.ui

import ai.photo.enhancer.photoclear.EntranceMainActivity
import ai.photo.enhancer.photoclear.RProcess
import ai.photo.enhancer.photoclear.brarelor.BrareLorActivity
import ai.photo.enhancer.photoclear.newprogress.a_album.SelectPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.b_preview.NewPreviewActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.pages.d_iap.IapActivity
import ai.photo.enhancer.photoclear.video.a_list.AiVideoListActivity
import android.content.Intent
import android.view.View
import app.album.ui.ProcessTypes
import app.analytics.EventLogger
import app.avatar.repo.AnalyticsLogger
import app.avatar.repo.FilterConfigData
import app.beautify.panel.AutoOrManualBeautifyPanel
import app.dialog3.DetailDialog
import app.editfilter.ActionFunction0
import app.effects.gradient.EffectRunHandler
import app.effects.gradient.EffectTaskHandler
import app.helper.StencilConfigHelper
import app.model.StencilModel
import app.preview.ColorProcessLaunchTask
import app.preview.ProcessLaunchTask
import app.preview.model.PreviewViewModel.UiEvent
import state.AppState
import filterui.MultiActionTask
import app.request.StringDecoder
import media.loader.MediaLoader
import ui.drawing.DeferredAction

/**
 * Holders pass themselves as owner. value is the click argument or the event, and only kind 1 (as
 * View) and the fallback kind (as UiEvent) cast it.
 */
class ResultActionHandler(val owner: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (this.kind) {

            0 -> {
                // Both casts throw if this handler was built for a different dialog or the
                // listener's activity is not a ResultCShowActivity.
                val exitDialog = owner as ExitDialog
                val activity =
                    exitDialog.listener.activity as ResultCShowActivity

                // The tag derived from currentType goes into the first event name, while the
                // second event is logged for every type, giving a per-type count plus a total.
                val tag = ProcessTypes.getProcessTag(activity.currentType)

                EventLogger.logEvent(
                    "view",
                    "a_view_mode_back_exit_$tag",
                    AnalyticsLogger.isDebug
                )
                EventLogger.logEvent(
                    "view",
                    "a_view_mode_back_exit_all",
                    AnalyticsLogger.isDebug
                )

                // Processor work and the media loader's job are cancelled before the screen
                // finishes. A null viewModel or processor skips the first cancel, and the
                // mediaLoader cast throws if its type differs.
                activity.viewModel?.processor?.cancelAll()

                (activity.mediaLoader as MediaLoader<*, *>)
                    .job
                    ?.cancel(null)

                // The global flag is set before finishWithCleanup, so code that runs during the
                // finish can already read it as true.
                AppState.resultExited = true
                activity.finishWithCleanup()
                // The sheet is dismissed last, after the activity has been asked to finish.
                exitDialog.dismiss()

                Unit
            }

            1 -> {
                val view = value as View
                val panel = owner as AutoOrManualBeautifyPanel

                // A missing toggle counts as unselected, so willSelectFace becomes true. For
                // example, a selected toggle gives false and the boxes are hidden, while an
                // unselected one gives true.
                val willSelectFace = panel.views.faceToggle?.isSelected != true
                panel.views.faceToggle?.isSelected = willSelectFace

                // Only selecting turns face mode on; deselecting hides the boxes without calling
                // setFaceMode.
                if (willSelectFace) {
                    panel.photoEditor.setFaceMode(true)
                    panel.controller.showFaceBoxes()
                } else {
                    panel.controller.hideFaceBoxes()
                }

                // The visibility of faceBoxView comes from canSelectFace, not from the new toggle
                // state, and nothing happens when faceBoxView is null.
                val isVisible =
                    panel.canSelectFace()
                panel.faceBoxView?.let {
                    panel.setVisible(isVisible, it)
                }

                Unit
            }

            2 -> {
                val dialog = owner as DetailDialog
                // loaded is reset whether or not an action is pending. Without a pending action,
                // this kind only closes the dialog.
                dialog.loaded = false

                val guide = dialog.pendingAction
                if (guide != null) {
                    // The pending action is cleared so no callback reaches the dialog after it
                    // closes.
                    dialog.pendingAction = null

                    // A null preFilledTag is logged as operation 0.
                    val operation = guide.preFilledTag ?: 0
                    // Every event name below is this decoded prefix joined to a decoded suffix;
                    // the second one also appends the guide model's id.
                    val source = StringDecoder.decode("Ml8ubxxlLHAFcDZjIGlTaw==", "IRalLMEN")

                    val guideConfig = guide.guideModel
                    val scheduler = guide.helper

                    AnalyticsLogger.logHome("$source${StringDecoder.decode("DGEqbA==", "qzc27ah2")}")
                    AnalyticsLogger.logHome(
                        source +
                                StringDecoder.decode("Xw==", "sGxgxJLu") +
                                guideConfig.id
                    )

                    // Operation values outside 0 to 7 add no extra event.
                    when (operation) {
                        0 -> AnalyticsLogger.logHome("$source${StringDecoder.decode("DmYxbEJlA3M=", "TnQX6qMP")}")
                        1 -> AnalyticsLogger.logHome("$source${StringDecoder.decode("LmYNY2U=", "68qlAk1p")}")
                        2 -> AnalyticsLogger.logHome("$source${StringDecoder.decode("DHYvZBRv", "oLW56mBU")}")
                        3 -> AnalyticsLogger.logHome("$source${StringDecoder.decode("DGEvchRzB28YZQ==", "tOJsfO0Y")}")
                        4 -> AnalyticsLogger.logHome("$source${StringDecoder.decode("DGUoaBBuEGU=", "75gUx8P4")}")
                        5 -> AnalyticsLogger.logHome("$source${StringDecoder.decode("FGI0YS90eQ==", "CkM6zALL")}")
                        6 -> AnalyticsLogger.logHome("$source${StringDecoder.decode("FGM9YShpO3k=", "XNDRYVdy")}")
                        7 -> AnalyticsLogger.logHome("$source${StringDecoder.decode("NGFaZS1pBG9y", "mpk3Ipe9")}")
                    }

                    val host = scheduler.activity
                    // Navigation depends only on the host's current item. A null item skips it,
                    // and a category outside 0 to 7 opens nothing.
                    val item = host.currentItem

                    item?.let {
                        when (item.resolveCategory()) {
                            0 -> EntranceMainActivity.showTabWithDefaults(host, 11, 106, 4)
                            1 -> EntranceMainActivity.showTabWithDefaults(host, 12, 105, 4)
                            2 -> AiVideoListActivity.Launcher.startVideoList(host, 1003)
                            3 -> SelectPhotoActivity.Launcher.startPhotoList(host, 14431230, null, 28)
                            4 -> SelectPhotoActivity.Launcher.startPhotoList(host, 1023341, null, 28)
                            5 -> SelectPhotoActivity.Launcher.startPhotoList(host, 2134523, null, 28)
                            6 -> SelectPhotoActivity.Launcher.startPhotoList(host, 3632424, null, 28)
                            7 -> BrareLorActivity.Launcher.start(host, "", "pop")
                        }
                    }
                }
                // close runs on every path of this kind, after any navigation has been started.
                dialog.close()
                Unit
            }

            else -> {
                // The fallback kind expects a UiEvent from a NewPreviewActivity, and any other
                // value throws here.
                val action =
                    value as UiEvent
                val activity = owner as NewPreviewActivity

                // Process events are dropped while the screen ignores them
                if (action is UiEvent.Process) {
                    // isLoading is cleared for every Process event before the skip check, so even
                    // a dropped event ends the loading state.
                    activity.isLoading = false
                    if (activity.skipEvents) {
                        return Unit
                    }
                }

                // Each listed event leads to one action, and an event type not listed throws
                // NoWhenBranchMatchedException.
                when (action) {
                    UiEvent.NetworkError -> {
                        activity.hasNetworkError = true
                        activity.isLoading = false
                        activity.showError(0, "network error")
                    }

                    is UiEvent.PurchaseRequired -> {
                        // Loading is dismissed with a 2000L argument here, against 500L in the
                        // processing branches.
                        activity.dismissLoading(2000L)

                        // All three values test the same conditions in the same order, so type
                        // 1123341 wins over the filter test. That type gives iapType 13, position
                        // 14 and the face model's cache key. A filter type gives 34, 23 and the
                        // filter's cover name. Otherwise entrySource 300 gives 72 (else 2), with
                        // position 2 and no stencil id.
                        val iapType = when {
                            activity.currentProcessType() == 1123341 -> 13
                            ProcessTypes.isFilter(activity.currentProcessType()) -> 34
                            AppState.entrySource == 300 -> 72
                            else -> 2
                        }

                        val position = when {
                            activity.currentProcessType() == 1123341 -> 14
                            ProcessTypes.isFilter(activity.currentProcessType()) -> 23
                            else -> 2
                        }

                        // A null at any step of either chain, such as a missing cropParams or
                        // unknown stencil data, leaves stencilId null, which is still passed to
                        // launch.
                        val stencilId = when {
                            activity.currentProcessType() == 1123341 ->
                                (activity.getViewModel().cropParams?.aiFaceModel as StencilModel?)
                                    ?.getCacheKey()

                            ProcessTypes.isFilter(activity.currentProcessType()) ->
                                activity.getViewModel()
                                    .cropParams
                                    ?.filtersProcessData
                                    ?.filterStencilId
                                    ?.let {
                                        FilterConfigData.getStencilData(it)?.coverName
                                    }

                            else -> null
                        }

                        IapActivity.launch(
                            activity,
                            iapType,
                            0,
                            position,
                            activity.currentProcessType(),
                            stencilId,
                            64
                        )
                    }

                    is UiEvent.Process.Enhance -> {
                        activity.dismissLoading(500L)

                        if (activity.isReadyToProcess()) {
                            // getOrNull yields null when currentIndex is out of range, and the
                            // elvis return leaves invoke with Unit without starting anything; the
                            // same guard repeats in each ready branch below.
                            val imagePath =
                                activity.photoPaths.getOrNull(activity.currentIndex) as String? ?: return Unit

                            val mode = action.mode
                            // processPosition is sent as ei_eppo alongside the file path and the
                            // mode.
                            val eppo = activity.processPosition()

                            // The launch is skipped while StencilConfigHelper reports a process
                            // already running, so no second RProcess is started during that time.
                            if (!StencilConfigHelper.isProcessRunning(activity)) {
                                val intent =
                                    Intent(activity, RProcess::class.java)
                                        .putExtra("es_fp", imagePath)
                                        .putExtra("ei_em", mode)
                                        .putExtra("eb_iep", true)
                                        .putExtra("eb_ifp", true)
                                        .putExtra("ei_eppo", eppo)

                                // Request code 273 sends the outcome back to this activity's
                                // onActivityResult, and every direct launch below uses the same
                                // code.
                                activity.startActivityForResult(intent, 273)
                            }
                        } else {
                            // When not ready, the event is passed to runGated with code 20 and a
                            // ProcessLaunchTask holding this action, instead of launching now.
                            activity.runGated(
                                20,
                                ProcessLaunchTask(activity, action)
                            )
                        }
                    }

                    is UiEvent.Process.Restyle -> {
                        activity.dismissLoading(500L)

                        if (activity.isReadyToProcess()) {
                            val imagePath =
                                activity.photoPaths.getOrNull(activity.currentIndex) as String? ?: return Unit

                            val mode = action.mode
                            val eppo = activity.processPosition()

                            if (!StencilConfigHelper.isProcessRunning(activity)) {
                                val intent =
                                    Intent(activity, RProcess::class.java)
                                        .putExtra("es_fp", imagePath)
                                        .putExtra("ei_em", mode)
                                        .putExtra("eb_iep", true)
                                        .putExtra("eb_ifp", true)
                                        .putExtra("ei_eppo", eppo)

                                activity.startActivityForResult(intent, 273)
                            }
                        } else {
                            // Restyle shares code 20 with Enhance but defers through a
                            // DeferredAction of kind 1.
                            activity.runGated(
                                20,
                                DeferredAction(activity, action, 1)
                            )
                        }
                    }

                    UiEvent.Process.Colorize -> {
                        activity.dismissLoading(500L)

                        if (activity.isReadyToProcess()) {
                            val imagePath =
                                activity.photoPaths.getOrNull(activity.currentIndex) as String? ?: return Unit

                            val eppo = activity.processPosition()

                            if (!StencilConfigHelper.isProcessRunning(activity)) {
                                // Colorize sends a fixed mode instead of action.mode and, unlike
                                // the other direct launches, omits eb_ifp.
                                val intent =
                                    Intent(activity, RProcess::class.java)
                                        .putExtra("es_fp", imagePath)
                                        .putExtra("ei_em", 9434123)
                                        .putExtra("eb_iep", true)
                                        .putExtra("ei_eppo", eppo)

                                activity.startActivityForResult(intent, 273)
                            }
                        } else {
                            activity.runGated(
                                24,
                                ColorProcessLaunchTask(activity)
                            )
                        }
                    }

                    UiEvent.Process.Filter -> {
                        activity.dismissLoading(500L)

                        if (activity.isReadyToProcess()) {
                            val imagePath =
                                activity.photoPaths.getOrNull(activity.currentIndex) as String? ?: return Unit

                            val eppo = activity.processPosition()

                            if (!StencilConfigHelper.isProcessRunning(activity)) {
                                // Filter and Meme differ only in the fixed mode value and, when
                                // not ready, in the task given to runGated with code 22.
                                val intent =
                                    Intent(activity, RProcess::class.java)
                                        .putExtra("es_fp", imagePath)
                                        .putExtra("ei_em", 2134523)
                                        .putExtra("eb_iep", true)
                                        .putExtra("eb_ifp", true)
                                        .putExtra("ei_eppo", eppo)

                                activity.startActivityForResult(intent, 273)
                            }
                        } else {
                            activity.runGated(
                                22,
                                EffectTaskHandler(activity, 3)
                            )
                        }
                    }

                    UiEvent.Process.Meme -> {
                        activity.dismissLoading(500L)

                        if (activity.isReadyToProcess()) {
                            val imagePath =
                                activity.photoPaths.getOrNull(activity.currentIndex) as String? ?: return Unit

                            val eppo = activity.processPosition()

                            if (!StencilConfigHelper.isProcessRunning(activity)) {
                                val intent =
                                    Intent(activity, RProcess::class.java)
                                        .putExtra("es_fp", imagePath)
                                        .putExtra("ei_em", 2134524)
                                        .putExtra("eb_iep", true)
                                        .putExtra("eb_ifp", true)
                                        .putExtra("ei_eppo", eppo)

                                activity.startActivityForResult(intent, 273)
                            }
                        } else {
                            activity.runGated(
                                22,
                                EffectRunHandler(activity, 3)
                            )
                        }
                    }

                    // FaceEdit and Retouch skip dismissLoading and the readiness and running
                    // checks, going straight to runGated with their own codes.
                    UiEvent.Process.FaceEdit -> {
                        activity.runGated(
                            25,
                            ActionFunction0(activity, 3)
                        )
                    }

                    UiEvent.Process.Retouch -> {
                        activity.runGated(
                            27,
                            MultiActionTask(activity, 2)
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }

                // Every handled event ends here with Unit, matching the early returns above.
                Unit
            }
        }
    }
}
