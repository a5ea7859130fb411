/*
 * Handles a third group of one-argument callbacks keyed by kind; each branch casts target and p1
 * for its screen and returns Unit. The branches show import progress on the photo-select loading
 * view and choose between running a test and changing the image on the result screen. Others set a
 * bitmap preview, move the restore result pager, hide loading on the video select screen, and pass
 * a scroll status to the home screen.
 */
package app.actions

import ai.photo.enhancer.photoclear.avatar.a_select.MelvoNorPhotoActivity
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultCShowActivity
import ai.photo.enhancer.photoclear.restore.c_result.RestoreResultActivity
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import app.adapter.HideLoadingAction
import app.adapter.VideoSelectFragment
import app.album.ui.ProcessTypes
import app.avatar.repo.AnalyticsLogger
import app.home.HomeFragment
import com.lanbetec.photoeditor.view.PhotoEditorView
import kotlin.Function1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger

/**
 * One-argument callbacks grouped in one class; [kind] selects the action run on [target].
 */
class UnaryDispatcher(
    val target: Any,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Shows the import progress (text, current, total) on the loading view
        0 -> {
            // A null triple is ignored. The counts go through Number.toInt, so Int and Long values
            // are both accepted, but the text must be a String.
            val progress = p1 as Triple<*, *, *>?
            if (progress != null) {
                val loadingLazy = (target as MelvoNorPhotoActivity).loadingLazy
                // The view is made visible before progress is set. Nothing happens if the lazy
                // view has not been created.
                loadingLazy.value?.visibility = View.VISIBLE
                val loadingView = loadingLazy.value
                if (loadingView != null) {
                    val text = progress.first as String
                    loadingView.showProgress(
                        (progress.second as Number).toInt(),
                        (progress.third as Number).toInt(),
                        text
                    )
                }
            }
            Unit
        }

        1 -> {
            p1 as View
            val activity = target as ResultCShowActivity
            AnalyticsLogger.logEvent("view", "a_view_change_img_click_" + ProcessTypes.toName(activity.processType))
            AnalyticsLogger.logEvent("view", "a_view_change_img_click_all")
            activity.changeImageClicked = true
            val editController = activity.viewModel
            // proceedTest runs only when there is no view model or its processor has no tasks, the
            // media loader job is absent or inactive, and pathList is not empty. Every other
            // combination calls handleChangeImage. Example: a view model with two tasks goes
            // straight to handleChangeImage.
            if (editController == null || editController.processor.tasks.isEmpty()) {
                val job = activity.mediaLoader.job
                if (job == null || !job.isActive) {
                    if (!activity.pathList.isEmpty()) {
                        AnalyticsLogger.logTestEvent("a_result_test_proceed_" + ProcessTypes.toName(activity.processType))
                        AnalyticsLogger.sendLog("a_result_test_proceed_all")
                        activity.proceedTest()
                    } else {
                        activity.handleChangeImage()
                    }
                } else {
                    activity.handleChangeImage()
                }
            } else {
                activity.handleChangeImage()
            }
            Unit
        }

        2 -> {
            val bitmap = p1 as Bitmap
            (target as PhotoEditorView).lookupPreview?.setImage(bitmap)
            Unit
        }

        3 -> {
            p1 as AppCompatImageView
            val activity = target as RestoreResultActivity
            RestoreResultActivity.logClick("history")
            // Processing state is reset before the pager moves to page 0.
            activity.resetProcessingState()
            activity.scrollToPage(0, true)
            Unit
        }

        4 -> {
            val error = p1 as Throwable?
            val fragment = target as VideoSelectFragment
            // The error is not inspected. Loading is hidden on Main.immediate, which runs without
            // re-dispatch when already on the main thread, unless the fragment is being removed.
            if (!fragment.isRemoving) {
                fragment.lifecycleScope.launch(Dispatchers.Main.immediate, block = HideLoadingAction(fragment))
            }
            Unit
        }

        else -> {
            // status must be non-null; a null value is still logged before the !! below throws.
            val status = p1 as Int?
            Logger.debug("home_scroll", "firstScrollStatusLiveData $status")
            (target as HomeFragment).updateFirstScrollStatus(status!!)
            Unit
        }
    }
}
